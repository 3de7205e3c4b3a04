// Stand-in for Minecraft's DamageSources (a level's factory of damage sources): not the real host code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null);
    private final DamageSource genericKill = new DamageSource("genericKill", null);

    public DamageSource generic() {
        return generic;
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightningBolt", null);
    }

    public DamageSource mobProjectile(Entity projectile, Entity owner) {
        return new DamageSource("mob_projectile", owner != null ? owner : projectile);
    }
}
