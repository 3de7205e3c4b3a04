package com.ixravia.handlers;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Firework upgrade logic (basic + legendary).
 *
 * <ul>
 *   <li>Fireworks are picked up from the ground within a small pickup radius around an upgraded Ghast.</li>
 *   <li>Fired rockets use vanilla {@link FireworkRocketEntity}, kept on a straight path at a fixed speed.</li>
 *   <li>Damage + knockback: <b>on impact</b>.</li>
 *   <li>Aiming: Ghast shoots towards where the <b>player is looking</b> (long ray).</li>
 *   <li>The rocket spawns in front of the Ghast and not too close to the player's eye position.</li>
 *   <li>Legendary: fires a <b>second</b> rocket shortly after, slightly rotated and offset to the other side.</li>
 *   <li>The rocket's flight duration selects the impact tier (radius, damage, knockback).</li>
 * </ul>
 */
public final class FireworkHandler {

    private FireworkHandler() {}

    // --- Entity tags ---
    private static final String TAG_NORMAL = "firework_upgrade";
    private static final String TAG_LEGENDARY = "firework_legendary_upgrade";

    // --- Gameplay constants ---
    private static final double GHAST_SCAN_RADIUS = 64.0;

    // Pickup detection around the Ghast (item entity must be close).
    private static final double PICKUP_RADIUS = 2.75;

    /** Rocket speed in blocks per tick. */
    private static final double ROCKET_SPEED = 1.95;

    /** Spawn distance in front of the Ghast. */
    private static final double ROCKET_SPAWN_AHEAD = 2.75;

    /** How far the player “aim ray” is traced when choosing the shot direction. */
    private static final double AIM_DISTANCE = 28.0;

    /** Minimum distance from the player’s eyes to the rocket spawn straight ahead. */
    // Prevent the rocket from clipping into the player’s eye position.
    private static final double MIN_DISTANCE_TO_PLAYER_EYE = 2.35;

    /** Legendary: time/orientation for the second rocket. */
    // 4 ticks ~= 0.2s.
    private static final int    LEGENDARY_SECOND_DELAY_TICKS = 4;
    private static final double LEGENDARY_SECOND_YAW_DEG = 3.0;

    /** Legendary: sideways offset of each rocket from the center line. */
    private static final double LEGENDARY_LATERAL_OFFSET = 0.12;

    // Impact explosion radius per tier.
    private static final double RADIUS_T1 = 3.5;
    private static final double RADIUS_T2 = 5.0;
    private static final double RADIUS_T3 = 7.0;

    // Impact damage per tier.
    private static final float DAMAGE_T1 = 6.0F;
    private static final float DAMAGE_T2 = 9.0F;
    private static final float DAMAGE_T3 = 13.0F;

    // Knockback applied directly based on impact direction.
    private static final double KNOCKBACK_T1 = 0.35;
    private static final double KNOCKBACK_T2 = 0.55;
    private static final double KNOCKBACK_T3 = 0.80;

    private static final int MAX_TRACK_TICKS = 60; // 3s @ 20tps

    // --- Internal trackers ---
    private static final Map<UUID, TrackedRocket> TRACKED = new HashMap<>();
    /**
     * Both trackers live only in memory and are touched only from the server tick, so they are
     * lost on restart and hold no lock.
     */
    private static final List<PendingShot> PENDING = new ArrayList<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FireworkHandler::onServerTick);
    }

    /**
     * Pending shots run first, so a second rocket spawned this tick is tracked in the same tick
     * and gets its speed held from the start.
     */
    private static void onServerTick(MinecraftServer server) {
        tickPendingShots(server);
        tickTrackedRockets(server);

        // A Ghast near several players is handled once per tick, aimed by the first of them.
        Set<Entity> handled = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel world = player.level();
            if (world == null) continue;

            // Find upgraded Ghasts near the player.
            AABB scan = player.getBoundingBox().inflate(GHAST_SCAN_RADIUS);
            List<Entity> ghasts = world.getEntitiesOfClass(
                    Entity.class,
                    scan,
                    e -> e.isAlive()
                            && e.getType() == EntityType.HAPPY_GHAST
                            && (e.entityTags().contains(TAG_NORMAL) || e.entityTags().contains(TAG_LEGENDARY))
            );

            if (ghasts.isEmpty()) continue;

            for (Entity ghast : ghasts) {
                if (!handled.add(ghast)) continue;
                boolean isLegendary = ghast.entityTags().contains(TAG_LEGENDARY);

                // 1) Pickup fireworks from the ground near the Ghast.
                AABB near = ghast.getBoundingBox().inflate(PICKUP_RADIUS);
                List<ItemEntity> rockets = world.getEntitiesOfClass(
                        ItemEntity.class,
                        near,
                        it -> it.isAlive()
                                && !it.getItem().isEmpty()
                                && it.getItem().getItem() == Items.FIREWORK_ROCKET
                );

                if (rockets.isEmpty()) continue;

                // Pick the one closest to the Ghast's eye position.
                ItemEntity picked = pickClosestToGhast(ghast, rockets);
                // Only one rocket is consumed per Ghast per server tick, so a stack of 5 nearby
                // fires over 5 ticks.
                if (picked == null || !picked.isAlive()) continue;

                // Consume one rocket from the item stack.
                ItemStack stack = picked.getItem();
                if (stack.isEmpty()) continue;

                // The copy is taken before shrinking so the fired rocket keeps the stack's
                // components while the ground stack loses exactly one.
                ItemStack singleRocket = stack.copy();
                singleRocket.setCount(1);
                stack.shrink(1);
                if (stack.isEmpty()) {
                    picked.discard();
                } else {
                    picked.setItem(stack);
                    // Setting the item back with a zero pickup delay keeps the remaining stack
                    // collectible at once.
                    picked.setPickUpDelay(0);
                }

                // Apply a visual tier preset so upgrades “feel” stronger.
                int tier = tierOfRocket(singleRocket);
                applyVisualPreset(singleRocket, tier);

                // 2) Compute aim direction based on the player’s look ray.
                Vec3 ghastEyes = new Vec3(ghast.getX(), ghast.getEyeY(), ghast.getZ());
                Vec3 playerEye = player.getEyePosition(1.0f);
                Vec3 playerLook = player.getViewVector(1.0f);

                Vec3 target = playerEye.add(playerLook.scale(AIM_DISTANCE));
                Vec3 dir = target.subtract(ghastEyes);
                // If the aim target sits on the Ghast's eyes, normalizing a zero vector would give
                // no direction, so the player's look is used instead.
                if (dir.lengthSqr() < 1.0e-6) {
                    dir = playerLook;
                }
                dir = dir.normalize();

                // 3) Spawn rocket in front of the Ghast.
                // Lateral offset is along the horizontal right vector of the flight direction.
                Vec3 right = new Vec3(dir.z, 0, -dir.x);
                if (right.lengthSqr() < 1.0e-6) right = new Vec3(1, 0, 0);
                right = right.normalize();

                Vec3 firstSpawn = ghastEyes.add(dir.scale(ROCKET_SPAWN_AHEAD));
                if (isLegendary) {
                    firstSpawn = firstSpawn.add(right.scale(LEGENDARY_LATERAL_OFFSET));
                }
                // Pushing forward along the flight line keeps the rocket on its path instead of
                // sideways, so the aim stays the same.
                firstSpawn = pushForwardIfTooClose(firstSpawn, playerEye, dir, MIN_DISTANCE_TO_PLAYER_EYE);

                // 4) Spawn first rocket.
                FireworkRocketEntity firstRocket = new FireworkRocketEntity(world, singleRocket, firstSpawn.x, firstSpawn.y, firstSpawn.z, true);
                firstRocket.setDeltaMovement(dir.scale(ROCKET_SPEED));

                world.playSound(null, ghast.getX(), ghast.getY(), ghast.getZ(), SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 0.85f, 1.15f);
                world.addFreshEntity(firstRocket);

                // Tracking is keyed by UUID but looked up by numeric entity id in its dimension;
                // the UUID only makes the map key unique.
                TRACKED.put(firstRocket.getUUID(), new TrackedRocket(firstRocket.getUUID(), firstRocket.getId(), world.dimension(), dir, tier, player.getUUID(), ghast.getUUID(), firstRocket.position()));

                // 5) Legendary: schedule a second rocket shortly after, slightly rotated and offset to the other side.
                if (isLegendary) {
                    // The second rocket gets its own copy, so the two entities don't share one
                    // ItemStack.
                    ItemStack secondRocket = singleRocket.copy();

                    Vec3 secondDir = rotateYawDegrees(dir, LEGENDARY_SECOND_YAW_DEG).normalize();
                    Vec3 secondRight = new Vec3(secondDir.z, 0, -secondDir.x);
                    if (secondRight.lengthSqr() < 1.0e-6) secondRight = new Vec3(1, 0, 0);
                    secondRight = secondRight.normalize();

                    // The negated offset puts the second rocket on the side opposite the first.
                    Vec3 secondSpawn = ghastEyes.add(secondDir.scale(ROCKET_SPAWN_AHEAD)).add(secondRight.scale(-LEGENDARY_LATERAL_OFFSET));
                    secondSpawn = pushForwardIfTooClose(secondSpawn, playerEye, secondDir, MIN_DISTANCE_TO_PLAYER_EYE);

                    // The second rocket is placed from the positions taken now; if the Ghast moves
                    // during the 4-tick delay, it still launches from the old spot.
                    PENDING.add(new PendingShot(world.dimension(), LEGENDARY_SECOND_DELAY_TICKS, secondRocket, tier, secondDir, secondSpawn, player.getUUID(), ghast.getUUID()));
                }
            }
        }
    }

    private static void tickPendingShots(MinecraftServer server) {
        if (PENDING.isEmpty()) return;

        // The loop runs backwards so that removing index i doesn't skip the next element.
        for (int i = PENDING.size() - 1; i >= 0; i--) {
            PendingShot ps = PENDING.get(i);
            // With a delay of 4 this is decremented to 3, 2, 1, 0, so the shot fires on the 4th
            // tick after it was scheduled.
            ps.delayTicks--;
            if (ps.delayTicks > 0) continue;

            ServerLevel world = server.getLevel(ps.worldKey);
            if (world == null) {
                PENDING.remove(i);
                continue;
            }

            FireworkRocketEntity rocket = new FireworkRocketEntity(world, ps.stack, ps.spawn.x, ps.spawn.y, ps.spawn.z, true);
            rocket.setDeltaMovement(ps.dir.scale(ROCKET_SPEED));
            world.addFreshEntity(rocket);

            TRACKED.put(rocket.getUUID(), new TrackedRocket(
                    rocket.getUUID(),
                    rocket.getId(),
                    ps.worldKey,
                    ps.dir,
                    ps.tier,
                    ps.ownerPlayer,
                    ps.shooterGhast,
                    rocket.position()
            ));

            PENDING.remove(i);
        }
    }

    private static void tickTrackedRockets(MinecraftServer server) {
        if (TRACKED.isEmpty()) return;

        Iterator<Map.Entry<UUID, TrackedRocket>> it = TRACKED.entrySet().iterator();
        while (it.hasNext()) {
            TrackedRocket tr = it.next().getValue();

            ServerLevel world = server.getLevel(tr.worldKey);
            if (world == null) {
                it.remove();
                continue;
            }

            // The rocket's last recorded position stands in as the impact point, so the blast
            // lands where it was seen at the end of the previous tick, not where vanilla exploded
            // it.
            Entity e = world.getEntity(tr.entityId);
            if (!(e instanceof FireworkRocketEntity rocket) || !rocket.isAlive()) {
                // The rocket is gone: apply the impact at its last known position.
                if (tr.ageTicks > 0) {
                    explodeImpact(world, tr.lastPos, tr.tier, tr.ownerPlayer, tr.shooterGhast);
                }
                it.remove();
                continue;
            }

            // Keep the same direction (straight shot). Ensure speed remains ours.
            rocket.setDeltaMovement(tr.dir.scale(ROCKET_SPEED));

            // Keep last known position for the impact.
            tr.lastPos = rocket.position();
            tr.ageTicks++;

            // After 60 ticks the rocket is dropped from tracking with no impact, and from then on
            // vanilla governs its speed and explosion.
            if (tr.ageTicks > MAX_TRACK_TICKS) {
                it.remove();
            }
        }
    }

    /**
     * Tiers outside 1 to 3 are clamped; tier 3 at 3.5 blocks from the impact gives 13 × (1 −
     * 3.5/7) = 6.5 damage.
     */
    private static void explodeImpact(ServerLevel world, Vec3 pos, int tier, UUID ownerPlayer, UUID shooterGhast) {
        tier = clampTier(tier);

        double radius = switch (tier) {
            case 2 -> RADIUS_T2;
            case 3 -> RADIUS_T3;
            default -> RADIUS_T1;
        };

        float baseDamage = switch (tier) {
            case 2 -> DAMAGE_T2;
            case 3 -> DAMAGE_T3;
            default -> DAMAGE_T1;
        };

        double kb = switch (tier) {
            case 2 -> KNOCKBACK_T2;
            case 3 -> KNOCKBACK_T3;
            default -> KNOCKBACK_T1;
        };

        // Effects on impact.
        world.playSound(null, pos.x, pos.y, pos.z,
                tier >= 3 ? SoundEvents.FIREWORK_ROCKET_LARGE_BLAST : SoundEvents.FIREWORK_ROCKET_BLAST,
                SoundSource.PLAYERS,
                1.0f,
                1.0f);

        // Scale particles to match impact size.
        world.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
        int smoke = switch (tier) {
            case 2 -> 14;
            case 3 -> 22;
            default -> 9;
        };
        world.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, smoke, 0.65, 0.25, 0.65, 0.02);

        // Damage + knockback on impact.
        AABB box = new AABB(pos.x - radius, pos.y - radius, pos.z - radius, pos.x + radius, pos.y + radius, pos.z + radius);
        // The box is cubic, so the distance check below trims it to a sphere.
        List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class, box, alive -> alive.isAlive());

        double r2 = radius * radius;

        for (LivingEntity target : targets) {
            UUID id = target.getUUID();

            // The owner player and the shooting Ghast are immune.
            if (id.equals(ownerPlayer) || id.equals(shooterGhast)) continue;

            double d2 = target.distanceToSqr(pos.x, pos.y, pos.z);
            if (d2 > r2) continue;

            double d = Math.sqrt(d2);
            double falloff = 1.0 - (d / radius);
            if (falloff <= 0.0) continue;

            float dmg = (float) (baseDamage * falloff);
            // Hits under half a point are skipped, so the edge of the radius does no damage and no
            // knockback.
            if (dmg < 0.5f) continue;

            target.hurtServer(world, target.damageSources().generic(), dmg);

            // Knockback away from the impact point.
            Vec3 away = target.position().subtract(pos);
            if (away.lengthSqr() > 1.0e-6) {
                away = away.normalize();
                Vec3 push = away.scale(kb * falloff);
                // The vertical lift grows with tier: 0.08, 0.10, 0.12, and doesn't depend on
                // distance.
                target.push(push.x, 0.06 + 0.02 * tier, push.z);
            }

            // Higher tiers set the target on fire.
            if (tier >= 2) {
                // Tier 2 burns for 3 seconds and tier 3 for 4.
                target.igniteForSeconds(1 + tier);
            }
        }
    }

    /**
     * Flight duration decides the tier: a missing component counts as 1, 0 or less gives tier 1,
     * and 3 or more caps at tier 3.
     */
    private static int tierOfRocket(ItemStack rocket) {
        Fireworks fw = rocket.get(DataComponents.FIREWORKS);
        int flight = fw != null ? fw.flightDuration() : 1;
        if (flight >= 3) return 3;
        if (flight == 2) return 2;
        return 1;
    }

    /**
     * Replaces the rocket’s FIREWORKS component with a preset matching its tier.
     */
    private static void applyVisualPreset(ItemStack rocket, int tier) {
        tier = clampTier(tier);

        // Clears existing explosions automatically by replacing the component.
        List<FireworkExplosion> explosions = new ArrayList<>();

        if (tier == 1) {
            explosions.add(new FireworkExplosion(
                    FireworkExplosion.Shape.SMALL_BALL,
                    colors(DyeColor.LIGHT_BLUE, DyeColor.BLUE, DyeColor.CYAN),
                    colors(DyeColor.LIGHT_BLUE),
                    false,
                    false
            ));
        } else if (tier == 2) {
            explosions.add(new FireworkExplosion(
                    FireworkExplosion.Shape.STAR,
                    colors(DyeColor.LIME, DyeColor.GREEN),
                    colors(DyeColor.LIME),
                    true,
                    false
            ));
            explosions.add(new FireworkExplosion(
                    FireworkExplosion.Shape.BURST,
                    colors(DyeColor.GREEN, DyeColor.LIME),
                    IntList.of(),
                    true,
                    false
            ));
        } else {
            explosions.add(new FireworkExplosion(
                    FireworkExplosion.Shape.LARGE_BALL,
                    colors(DyeColor.YELLOW, DyeColor.ORANGE, DyeColor.RED),
                    colors(DyeColor.YELLOW),
                    true,
                    true
            ));
            explosions.add(new FireworkExplosion(
                    FireworkExplosion.Shape.BURST,
                    colors(DyeColor.ORANGE, DyeColor.RED, DyeColor.YELLOW),
                    colors(DyeColor.WHITE, DyeColor.YELLOW),
                    true,
                    true
            ));
        }

        // The new component replaces any flight duration and explosions the stack had, with flight
        // set to the tier.
        rocket.set(DataComponents.FIREWORKS, new Fireworks(tier, explosions));
    }

    private static IntList colors(DyeColor... dyes) {
        IntArrayList list = new IntArrayList(dyes.length);
        for (DyeColor d : dyes) list.add(d.getFireworkColor());
        return list;
    }

    private static int clampTier(int tier) {
        if (tier < 1) return 1;
        if (tier > 3) return 3;
        return tier;
    }

    /**
     * Distance is measured to the Ghast's eye height, matching the point the shot is aimed from,
     * not its feet.
     */
    private static ItemEntity pickClosestToGhast(Entity ghast, List<ItemEntity> rockets) {
        ItemEntity best = null;
        double bestD2 = Double.MAX_VALUE;

        double gx = ghast.getX();
        double gy = ghast.getEyeY();
        double gz = ghast.getZ();

        for (ItemEntity it : rockets) {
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

    /**
     * This is a standard rotation about the Y axis; a positive angle turns x toward z and leaves
     * the vertical part unchanged.
     */
    private static Vec3 rotateYawDegrees(Vec3 v, double degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);

        // Yaw rotation around Y axis.
        double x = v.x * cos - v.z * sin;
        double z = v.x * sin + v.z * cos;
        return new Vec3(x, v.y, z);
    }

    /**
     * The spawn moves forward by the missing distance, which only roughly restores the minimum
     * unless dir points away from the point: spawn 1.35 from the eye gets 1.0 more along dir.
     */
    private static Vec3 pushForwardIfTooClose(Vec3 spawn, Vec3 point, Vec3 dir, double minDist) {
        double d = spawn.distanceTo(point);
        if (d >= minDist) return spawn;

        // Move spawn forward along the flight direction by the missing distance.
        double extra = (minDist - d);
        return spawn.add(dir.scale(extra));
    }

    private static final class TrackedRocket {
        final UUID uuid;
        final int entityId;
        final ResourceKey<Level> worldKey;
        final Vec3 dir;
        final int tier;
        final UUID ownerPlayer;
        final UUID shooterGhast;

        Vec3 lastPos;
        int ageTicks;

        TrackedRocket(UUID uuid, int entityId, ResourceKey<Level> worldKey, Vec3 dir, int tier, UUID ownerPlayer, UUID shooterGhast, Vec3 lastPos) {
            this.uuid = uuid;
            this.entityId = entityId;
            this.worldKey = worldKey;
            this.dir = dir;
            this.tier = tier;
            this.ownerPlayer = ownerPlayer;
            this.shooterGhast = shooterGhast;
            this.lastPos = lastPos;
            this.ageTicks = 0;
        }
    }

    private static final class PendingShot {
        final ResourceKey<Level> worldKey;
        int delayTicks;
        final ItemStack stack;
        final int tier;
        final Vec3 dir;
        final Vec3 spawn;
        final UUID ownerPlayer;
        final UUID shooterGhast;

        PendingShot(ResourceKey<Level> worldKey, int delayTicks, ItemStack stack, int tier, Vec3 dir, Vec3 spawn, UUID ownerPlayer, UUID shooterGhast) {
            this.worldKey = worldKey;
            this.delayTicks = delayTicks;
            this.stack = stack;
            this.tier = tier;
            this.dir = dir;
            this.spawn = spawn;
            this.ownerPlayer = ownerPlayer;
            this.shooterGhast = shooterGhast;
        }
    }
}
