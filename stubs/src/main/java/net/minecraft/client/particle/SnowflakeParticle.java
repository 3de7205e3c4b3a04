// Stand-in for Minecraft's SnowflakeParticle (only its provider, bound to a sprite set): not the real host code.
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;

public final class SnowflakeParticle {
    private SnowflakeParticle() {
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        /**
         * The sprite set is ignored; Minecraft's provider keeps it.
         */
        public Provider(SpriteSet sprites) {
        }
    }
}
