// Stand-in for Minecraft's DamageSource, written for this mod: what hurt an entity.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
    public static DamageSource generic() { return new DamageSource("generic"); }
}
