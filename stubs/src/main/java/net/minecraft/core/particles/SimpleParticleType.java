// Stand-in for Minecraft's SimpleParticleType (a particle with no options; it is its own options): not the real host code.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /**
     * overrideLimiter is ignored here; Minecraft keeps it.
     */
    public SimpleParticleType(boolean overrideLimiter) {
    }
}
