// Stand-in for Minecraft's AbstractArrow (flies, slows to rest, is used up on a hit): not the real host code.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** With no ground to stick in, the arrow loses speed each tick until it rests. */
    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement().scale(0.8);
        setDeltaMovement(v.lengthSqr() < 1.0E-4 ? Vec3.ZERO : v);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (level() instanceof ServerLevel server && result.getEntity() instanceof LivingEntity target) {
            float damage = (float) Math.ceil(2.0 * getDeltaMovement().length());
            // Minecraft deals arrow damage here, not mob projectile damage.
            target.hurtServer(server, damageSources().mobProjectile(), damage);
        }
        discard();
    }
}
