// Stand-in for Minecraft's ParticleOptions, written for this mod: what kind of particle is sent.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
