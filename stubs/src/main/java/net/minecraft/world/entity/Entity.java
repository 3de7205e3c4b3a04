// Stand-in for Minecraft's Entity (position, box, velocity, tags, riding, removal, fire, frost): not the real host code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private boolean removed;
    private boolean glowing;
    private int ticksFrozen;
    private int remainingFireTicks;
    public boolean hurtMarked;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBoundingBox();
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    // ---- position and box ----

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** The height at the given fraction of the box, e.g. 0.5 for the middle. */
    public double getY(double scale) {
        return y + getBbHeight() * scale;
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /**
     * partialTick is ignored here, unlike Minecraft, which interpolates the eye position between
     * the last and current tick.
     */
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(x, getEyeY(), z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setPosRaw(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBoundingBox();
    }

    public void snapTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Unit vector the entity looks along, from its pitch (xRot) and yaw (yRot) in degrees. */
    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored and the current angles are used, unlike Minecraft, which
        // interpolates them.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    protected AABB makeBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    // ---- velocity ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        this.deltaMovement = v;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void push(double dx, double dy, double dz) {
        setDeltaMovement(deltaMovement.add(dx, dy, dz));
        // Sets hurtMarked, unlike Minecraft's push, which sets hasImpulse instead.
        hurtMarked = true;
    }

    // ---- tags ----

    public boolean addTag(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public Set<String> entityTags() {
        return tags;
    }

    // ---- riding ----

    public boolean startRiding(Entity newVehicle) {
        // There are no canRide or canAddPassenger checks, unlike Minecraft, where a vehicle by
        // default takes one rider.
        if (newVehicle == this || newVehicle == vehicle || newVehicle.isRemoved()) {
            return false;
        }
        for (Entity v = newVehicle; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        newVehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    /** Riders sit on top of the vehicle's box. */
    protected void positionRider(Entity passenger) {
        passenger.setPos(x, y + getBbHeight(), z);
    }

    // ---- life ----

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        remove();
    }

    public void kill(net.minecraft.server.level.ServerLevel level) {
        remove();
    }

    /** Leaves the level: riders get off, and the level forgets the entity. */
    protected void remove() {
        if (removed) {
            return;
        }
        removed = true;
        for (Entity p : List.copyOf(passengers)) {
            p.stopRiding();
        }
        stopRiding();
        level.removeEntity(this);
    }

    /** Whether a projectile can hit this entity. */
    public boolean isPickable() {
        return false;
    }

    public void playerTouch(Player player) {
    }

    // ---- glowing, frost, fire ----

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F));
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    /** What the stand-in would sync to clients: the entity's tags and flags. */
    public EntityData getEntityData() {
        // A plain record snapshot here, unlike Minecraft, where getEntityData returns the entity's
        // SynchedEntityData.
        return new EntityData(Set.copyOf(tags), glowing, ticksFrozen, remainingFireTicks);
    }

    public record EntityData(Set<String> tags, boolean glowing, int ticksFrozen, int fireTicks) {
    }

    // ---- ticking ----

    /** One server tick: move by velocity (unless riding), thaw, burn down. */
    public void tick() {
        tickCount++;
        if (!isPassenger()) {
            move(deltaMovement);
        }
        if (ticksFrozen > 0) {
            ticksFrozen = Math.max(0, ticksFrozen - 2);
        }
        // Fire only counts down here and never hurts, unlike Minecraft, where a burning entity
        // takes fire damage.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    protected void move(Vec3 by) {
        // Moves straight by the vector with no block collision, unlike Minecraft, whose move stops
        // the entity at solid blocks.
        if (by.lengthSqr() > 0) {
            setPos(x + by.x, y + by.y, z + by.z);
        }
    }

    /** Ticks this entity, then each rider on it, keeping the riders on top. */
    public void tickWithPassengers() {
        tick();
        for (Entity p : List.copyOf(passengers)) {
            if (!p.isRemoved() && p.vehicle == this) {
                positionRider(p);
                p.tickWithPassengers();
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + type + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z
                + (removed ? ", removed" : "") + "]";
    }
}
