// Stand-in for Minecraft's FireworkRocketEntity (flies for its flight time, then bursts): not the real host code.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class FireworkRocketEntity extends Projectile {
    private ItemStack stack = ItemStack.EMPTY;
    private int life;
    private int lifetime = 10;
    private boolean shotAtAngle;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    /** The flight time is 10 ticks per flight-duration level of the rocket item, plus 10. */
    public FireworkRocketEntity(Level level, ItemStack stack, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.FIREWORK_ROCKET, level);
        setPos(x, y, z);
        this.stack = stack.copy();
        this.shotAtAngle = shotAtAngle;
        Fireworks fireworks = stack.get(DataComponents.FIREWORKS);
        int flight = fireworks != null ? fireworks.flightDuration() : 0;
        // Minecraft adds a random few ticks to this flight time; here it is fixed.
        this.lifetime = 10 * (flight + 1);
    }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) {
            return;
        }
        if (++life > lifetime && !level().isClientSide()) {
            explode();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide()) {
            explode();
        }
    }

    private void explode() {
        // Minecraft also deals explosion damage to nearby entities here; this stub deals none.
        level().broadcastEntityEvent(this, (byte) 17);
        discard();
    }
}
