/*
 * Each server tick, for every online player, finds living happy ghasts tagged
 * "fire_charge_upgrade" within 64 blocks of that player. For each ghast not already handled this
 * tick, it takes the fire charge item lying closest to the ghast, within 2.75 blocks, and uses up
 * one charge from it. It then launches a large fireball from the ghast's eyes toward a point 24
 * blocks along that player's line of sight. A per-player map of charges to hand back is then given
 * to its players' inventories, with any overflow dropped at their feet.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FireChargeHandler {

    private FireChargeHandler() {}

    private static final String TAG = "fire_charge_upgrade";

    /**
     * Half-width of the cube around each player that is searched for ghasts.
     */
    private static final double GHAST_SCAN_RADIUS = 64.0;

    /**
     * Growth of the ghast's bounding box when searching for fire charge items.
     */
    private static final double PICKUP_RADIUS = 2.75;


    /**
     * Blocks per tick, set as the fireball's velocity after it is built.
     */
    private static final double FIREBALL_SPEED = 1.65;
    /**
     * Distance along the aim direction from the ghast's eyes to where the fireball appears.
     */
    private static final double FIREBALL_SPAWN_AHEAD = 1.8;
    private static final int FIREBALL_POWER = 3;

    /**
     * How far along the player's view the aim point lies.
     */
    private static final double AIM_DISTANCE = 24.0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FireChargeHandler::onServerTick);
    }

    /**
     * The handled set is rebuilt every tick, so a ghast fires at most once per tick however many
     * players are near it.
     */
    private static void onServerTick(MinecraftServer server) {
        Set<Entity> handled = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel world = player.level();
            if (world == null) continue;

            Map<ServerPlayer, Integer> pendingReturn = new HashMap<>();

            // Ghasts are found per player; a ghast within 64 blocks of two players fires once a
            // tick, aimed by the first of them.
            AABB scan = player.getBoundingBox().inflate(GHAST_SCAN_RADIUS);

            List<Entity> ghasts = world.getEntitiesOfClass(
                    Entity.class, scan,
                    e -> e.isAlive()
                            && e.getType() == EntityType.HAPPY_GHAST
                            && e.entityTags().contains(TAG)
            );

            if (ghasts.isEmpty()) continue;

            for (Entity ghast : ghasts) {
                // add returns false when an earlier player already claimed this ghast this tick.
                if (!handled.add(ghast)) continue;
                AABB near = ghast.getBoundingBox().inflate(PICKUP_RADIUS);

                List<ItemEntity> charges = world.getEntitiesOfClass(
                        ItemEntity.class, near,
                        it -> it.isAlive()
                                && !it.getItem().isEmpty()
                                && it.getItem().getItem() == Items.FIRE_CHARGE
                );

                if (charges.isEmpty()) continue;

                ItemEntity picked = pickClosestToGhast(ghast, charges);
                if (picked == null) continue;

                if (!picked.isAlive()) continue;

                Vec3 ghastEyes = new Vec3(ghast.getX(), ghast.getEyeY(), ghast.getZ());
                // The item is moved to the ghast's eyes and stopped before one charge is taken, so
                // any leftover stack stays inside the pickup range and can feed shots on later
                // ticks while it remains there.
                picked.setPosRaw(ghastEyes.x, ghastEyes.y, ghastEyes.z);
                picked.setDeltaMovement(Vec3.ZERO);

                ItemStack stack = picked.getItem();
                stack.shrink(1);

                // A single-charge stack is removed; otherwise the reduced stack is written back
                // with no pickup delay.
                if (stack.isEmpty()) {
                    picked.discard();
                } else {
                    picked.setItem(stack);
                    picked.setPickUpDelay(0);
                }

                Vec3 playerEye = player.getEyePosition(1.0f);
                Vec3 playerLook = player.getViewVector(1.0f);
                Vec3 target = playerEye.add(playerLook.scale(AIM_DISTANCE));

                // Example: a player's eye at (0, 70, 0) looking along +x gives a target of (24,
                // 70, 0). From ghast eyes at (0, 74, 0), the direction is (24, -4, 0) / 24.33 ≈
                // (0.986, -0.164, 0).
                Vec3 dir = target.subtract(ghastEyes).normalize();

                Vec3 spawn = ghastEyes.add(dir.scale(FIREBALL_SPAWN_AHEAD));

                // The ghast becomes the owner only if it is a LivingEntity. The 0.1-scaled
                // movement given here is replaced by the full speed below.
                LargeFireball fireball = new LargeFireball(world, (LivingEntity) (ghast instanceof LivingEntity ? ghast : null),
                        dir.scale(0.1), FIREBALL_POWER);

                fireball.setPos(spawn.x, spawn.y, spawn.z);

                fireball.setDeltaMovement(dir.scale(FIREBALL_SPEED));

                // A null player plays the sound to everyone nearby, at the ghast's position.
                world.playSound(null, ghast.getX(), ghast.getY(), ghast.getZ(),
                        SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);

                world.addFreshEntity(fireball);
            }

            if (!pendingReturn.isEmpty()) {
                for (Map.Entry<ServerPlayer, Integer> e : pendingReturn.entrySet()) {
                    ServerPlayer receiver = e.getKey();
                    int total = e.getValue();
                    if (total <= 0) continue;

                    int remaining = total;

                    while (remaining > 0) {
                        // Inserts in chunks of at most one stack; with a max stack of 64, a total
                        // of 70 is tried as 64 and then 6.
                        int give = Math.min(remaining, Items.FIRE_CHARGE.getDefaultMaxStackSize());
                        ItemStack toInsert = new ItemStack(Items.FIRE_CHARGE, give);

                        // Inventory.add shrinks toInsert by the amount that fit, so whatever stays
                        // in it is the overflow.
                        boolean allIn = receiver.getInventory().add(toInsert);

                        if (!allIn && !toInsert.isEmpty()) {
                            // The overflow is dropped at the receiver with no pickup delay and
                            // offered to them at once through playerTouch; the loop then ends.
                            ItemEntity rest = new ItemEntity(
                                    receiver.level(),
                                    receiver.getX(),
                                    receiver.getY() + 0.25,
                                    receiver.getZ(),
                                    toInsert.copy()
                            );
                            rest.setDeltaMovement(Vec3.ZERO);
                            rest.setPickUpDelay(0);
                            receiver.level().addFreshEntity(rest);
                            rest.playerTouch(receiver);
                            remaining = 0;
                            break;
                        }

                        remaining -= give;
                    }

                    world.playSound(null, receiver.getX(), receiver.getY(), receiver.getZ(),
                            SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.35f, 1.35f);
                }
            }
        }
    }

    /**
     * Compares squared distances to the ghast's eye point. The strict '<' keeps the earlier item
     * on ties, and the result is null only if no item is alive.
     */
    private static ItemEntity pickClosestToGhast(Entity ghast, List<ItemEntity> charges) {
        ItemEntity best = null;
        double bestD2 = Double.MAX_VALUE;

        double gx = ghast.getX();
        double gy = ghast.getEyeY();
        double gz = ghast.getZ();

        for (ItemEntity it : charges) {
            if (!it.isAlive()) continue;

            double dx = it.getX() - gx;
            double dy = it.getY() - gy;
            double dz = it.getZ() - gz;

            double d2 = dx * dx + dy * dy + dz * dz;
            if (d2 < bestD2) {
                bestD2 = d2;
                best = it;
            }
        }

        return best;
    }
}
