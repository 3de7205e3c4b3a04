// Stand-in for Minecraft's ParticleOptions (what a spawned particle is): not the real host code.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
