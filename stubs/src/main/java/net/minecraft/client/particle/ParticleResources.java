// Stand-in for Minecraft's ParticleResources (particle providers; here only the sprite-set registration shape): not the real host code.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public final class ParticleResources {
    private ParticleResources() {
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
