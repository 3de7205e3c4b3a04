// Stand-in for Minecraft's ParticleTypes (the vanilla particles the mod spawns): not the real host code.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType CLOUD = vanilla("cloud");
    public static final SimpleParticleType EXPLOSION_EMITTER = vanilla("explosion_emitter");
    public static final SimpleParticleType POOF = vanilla("poof");
    public static final SimpleParticleType SMOKE = vanilla("smoke");
    public static final SimpleParticleType SNOWFLAKE = vanilla("snowflake");

    private ParticleTypes() {
    }

    private static SimpleParticleType vanilla(String name) {
        // Every particle passes false here, while the game builds explosion_emitter with its
        // limiter override set to true.
        SimpleParticleType type = new SimpleParticleType(false);
        BuiltInRegistries.PARTICLE_TYPE.addBuiltIn(Identifier.withDefaultNamespace(name), type);
        return type;
    }
}
