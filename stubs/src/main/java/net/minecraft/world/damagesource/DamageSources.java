// Stand-in for Minecraft's DamageSources (a level's factory of damage sources): not the real host code.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic");
    private final DamageSource genericKill = new DamageSource("genericKill");

    public DamageSource generic() {
        return generic;
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightningBolt");
    }

    /**
     * Takes no arguments here; Minecraft's mobProjectile needs the projectile and its shooter.
     */
    public DamageSource mobProjectile() {
        return new DamageSource("mob_projectile");
    }
}
