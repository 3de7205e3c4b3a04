// Stand-in for Minecraft's ParticleType: not the real host code.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
