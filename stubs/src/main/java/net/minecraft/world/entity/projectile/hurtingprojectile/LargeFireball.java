// Stand-in for Minecraft's LargeFireball (a ghast fireball that bursts on a hit): not the real host code.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Projectile {
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    /** Starts at the owner's position (if any), heading along the given movement. */
    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        this(EntityType.FIREBALL, level);
        setOwner(owner);
        if (owner != null) {
            setPos(owner.getX(), owner.getY(), owner.getZ());
        }
        setDeltaMovement(movement);
        this.explosionPower = explosionPower;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (level() instanceof ServerLevel server && result.getEntity() instanceof LivingEntity target) {
            // Minecraft uses the fireball damage source here, not mob projectile damage.
            target.hurtServer(server, damageSources().mobProjectile(), 6.0F);
        }
    }

    /** Bursts (the stand-in has no terrain to break) and is gone. */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide()) {
            discard();
        }
    }
}
