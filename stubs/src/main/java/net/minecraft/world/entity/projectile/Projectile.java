// Stand-in for Minecraft's Projectile (moves by its velocity and hits entities on its path): not the real host code.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }

    protected boolean canHitEntity(Entity target) {
        // The owner is never hit here, while Minecraft's Projectile lets a projectile hit its
        // owner once it has flown clear of them.
        return target != this && target != owner && target.isPickable() && target.isAlive();
    }

    /** Moves by the velocity; the nearest entity box the path crosses is hit and the projectile stops there. */
    @Override
    public void tick() {
        // In Minecraft, Projectile's own tick does not move the projectile; its subclasses do the
        // moving.
        tickCount++;
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        EntityHitResult hit = level().isClientSide() ? null : findHitEntity(from, to);
        if (hit != null) {
            setPos(hit.getLocation());
            onHit(hit);
        } else {
            move(getDeltaMovement());
        }
    }

    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        double grow = getBbWidth() / 2.0;
        AABB sweep = new AABB(from, to).inflate(grow + 1.0);
        EntityHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity target : level().getEntities(this, sweep, this::canHitEntity)) {
            AABB box = target.getBoundingBox().inflate(grow);
            Vec3 at = box.contains(from) ? from : box.clip(from, to).orElse(null);
            if (at != null) {
                double d = from.distanceToSqr(at);
                if (d < bestDist) {
                    bestDist = d;
                    best = new EntityHitResult(target, at);
                }
            }
        }
        return best;
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }
}
