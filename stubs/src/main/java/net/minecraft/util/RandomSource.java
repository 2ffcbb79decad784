// Stand-in for Minecraft's RandomSource, written for this mod: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

/**
 * This stub offers only a few of Minecraft's methods; fork, nextLong and nextGaussian are absent.
 */
public interface RandomSource {
    int nextInt();

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public int nextInt() { return r.nextInt(); }
            @Override public int nextInt(int bound) { return r.nextInt(bound); }
            @Override public float nextFloat() { return r.nextFloat(); }
            @Override public double nextDouble() { return r.nextDouble(); }
            @Override public boolean nextBoolean() { return r.nextBoolean(); }
            @Override public void setSeed(long seed) { r.setSeed(seed); }
        };
    }
}
