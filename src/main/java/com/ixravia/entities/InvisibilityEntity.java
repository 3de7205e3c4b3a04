/*
 * A snowball projectile that, on the server only, marks a struck Happy Ghast with the permanent
 * entity tag HAPPY_GHAST_TAG. It then plays a sound and a burst of snowflake particles slightly
 * past the point of impact. Other living targets and non-living entities receive only the vanilla
 * snowball hit.
 */
package com.ixravia.entities;

import com.ixravia.items.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class InvisibilityEntity extends Snowball {
    /**
     * Exposed as a public constant so the marker can be checked by name. Entity tags form a set,
     * so repeated hits leave a single copy.
     */
    public static final String HAPPY_GHAST_TAG = "invisibility_upgrade";

    // ===== Tunables =====
    private static final boolean ONLY_HAPPY_GHAST = true;

    // Impact FX
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public InvisibilityEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level w = level();
        // All effects below are server-side; on the client only the vanilla hit handling runs.
        if (w.isClientSide()) return;

        Entity e = hit.getEntity();
        // After this pattern match, the type filter and the tag are applied in that order, so
        // effects never play for an entity that was rejected.
        if (!(e instanceof LivingEntity living)) return;

        // Only target Happy Ghasts (if enabled)
        if (ONLY_HAPPY_GHAST && e.getType() != EntityType.HAPPY_GHAST) return;

        // Apply the permanent tag
        living.addTag(HAPPY_GHAST_TAG);

        // Particles + sound
        if (e.getType() == EntityType.HAPPY_GHAST) {
            // Use hit position + small forward offset for particles
            Vec3 pos = hit.getLocation();
            Vec3 dir = this.getDeltaMovement();
            // A near-zero velocity (squared length 1e-6 or less) becomes zero, which places the
            // effects exactly on the hit point instead of normalising a tiny vector.
            dir = dir.lengthSqr() > 1e-6 ? dir.normalize() : Vec3.ZERO;
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            // While ONLY_HAPPY_GHAST is true this branch always runs; it matters only if the
            // filter is turned off.
            spawnImpactFX(fx.x, fx.y, fx.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        // Sound
        world.playSound(null, x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        // Particles (server-side)
        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                // Sixteen single-particle sends, each with a random spread of up to 0.25 sideways
                // and up to 0.5 upward, starting 0.1 above the effect point.
                sw.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // The item this projectile is drawn as by default.
        return ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE;
    }
}
