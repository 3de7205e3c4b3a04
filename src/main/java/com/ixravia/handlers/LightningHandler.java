package com.ixravia.handlers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class LightningHandler {
	private static final String TAG_NORMAL = "lightning_upgrade";
	private static final String TAG_LEGENDARY = "legendary_lightning_upgrade";

	// Player must be near the tagged Happy Ghast to enable tracking
	private static final double PLAYER_NEAR_GHAST_RADIUS = 10.0D; // blocks
	// Only consider arrow spawns near the ghast to limit work
	private static final double ARROW_NEAR_GHAST_RADIUS = 6.0D; // blocks

	// Remove tracker safety timeout (ticks)
	private static final int MAX_TRACK_TICKS = 200; // 10 seconds

	// Near-stop heuristics
	private static final double STOP_SPEED_SQ = 0.0009D; // ~0.03 blocks/tick
	private static final int STOP_TICKS_REQUIRED = 2;

	private static final double LEGENDARY_RADIUS = 4.0D;

	private LightningHandler() {}

	private static final Map<UUID, TrackedArrow> TRACKED = new HashMap<>();

	private static final class TrackedArrow {
		final UUID uuid;
		final int entityId;
		final ResourceKey<Level> worldKey;
		final UUID ownerPlayer;
		final UUID sourceGhast;
		final boolean legendary;

		Vec3 lastPos;
		int ageTicks;
		int stoppedTicks;

		TrackedArrow(UUID uuid, int entityId, ResourceKey<Level> worldKey, UUID ownerPlayer, UUID sourceGhast, boolean legendary, Vec3 lastPos) {
			this.uuid = uuid;
			this.entityId = entityId;
			this.worldKey = worldKey;
			this.ownerPlayer = ownerPlayer;
			this.sourceGhast = sourceGhast;
			this.legendary = legendary;
			this.lastPos = lastPos;
			this.ageTicks = 0;
			this.stoppedTicks = 0;
		}
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(LightningHandler::onServerTick);
	}

	/**
	 * Capture runs before tick so that a newly captured arrow has ageTicks 0 and cannot detonate
	 * in the same tick it was found.
	 */
	private static void onServerTick(MinecraftServer server) {
		// Capture newly shot player arrows near tagged ghasts
		captureNewArrows(server);

		// Update tracked arrows and handle impacts
		tickTrackedArrows(server);
	}

	/**
	 * Finds player-owned Arrows/Spectral Arrows near any tagged Happy Ghast that are near a player,
	 * and begins tracking them in-flight. No events are used; we simply detect proximity + velocity.
	 */
	private static void captureNewArrows(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ServerLevel world = player.level();
			if (world == null) continue;

			GhastMatch ghastMatch = findBestTaggedHappyGhast(world, player.position(), PLAYER_NEAR_GHAST_RADIUS);
			if (ghastMatch == null) {
				// Player not near any tagged ghast; tracking will continue for in-flight arrows.
				continue;
			}

			Entity ghast = ghastMatch.ghast;
			AABB arrowScan = ghast.getBoundingBox().inflate(ARROW_NEAR_GHAST_RADIUS);
			List<AbstractArrow> projectiles = world.getEntitiesOfClass(AbstractArrow.class, arrowScan,
					projectile -> projectile.isAlive()
							&& (projectile.getType() == EntityType.ARROW || projectile.getType() == EntityType.SPECTRAL_ARROW)
							&& projectile.getOwner() == player
							&& projectile.getDeltaMovement().lengthSqr() > 0.25D // moving fast enough to be in flight
			);

			if (projectiles.isEmpty()) continue;

			for (AbstractArrow p : projectiles) {
				UUID uuid = p.getUUID();
				// The UUID key keeps an arrow from being tracked twice when several ghasts or
				// passes see it. The first capture fixes its legendary flag.
				if (TRACKED.containsKey(uuid)) continue; // already tracked

				// Begin tracking this arrow
				TrackedArrow ta = new TrackedArrow(uuid, p.getId(), world.dimension(), player.getUUID(), ghast.getUUID(), ghastMatch.legendary, p.position());
				TRACKED.put(uuid, ta);
			}
		}
	}

	/**
	 * Updates all tracked arrows, detects impact or near-stop, and triggers the lightning pattern.
	 */
	private static void tickTrackedArrows(MinecraftServer server) {
		if (TRACKED.isEmpty()) return;

		Iterator<Map.Entry<UUID, TrackedArrow>> it = TRACKED.entrySet().iterator();
		while (it.hasNext()) {
			TrackedArrow ta = it.next().getValue();

			ServerLevel world = server.getLevel(ta.worldKey);
			if (world == null) {
				it.remove();
				continue;
			}

			Entity e = world.getEntity(ta.entityId);
			// A vanished arrow, whether it hit an entity, despawned or was picked up, still
			// detonates at its last position. An arrow captured but gone before its first update
			// does not.
			if (!(e instanceof AbstractArrow arrow) || !arrow.isAlive()) {
				// Arrow gone -> detonate at last known pos if it was tracked for at least one tick
				if (ta.ageTicks > 0) {
					triggerImpact(world, ta.lastPos, ta.legendary);
				}
				it.remove();
				continue;
			}

			ta.ageTicks++;

			// Update last-known position
			ta.lastPos = arrow.position();

			// Heuristic: consider an arrow "stopped" when its velocity squared stays very small across ticks
			double sp2 = arrow.getDeltaMovement().lengthSqr();
			if (sp2 < STOP_SPEED_SQ) {
				ta.stoppedTicks++;
			} else {
				ta.stoppedTicks = 0;
			}

			// Safety timeout
			if (ta.ageTicks > MAX_TRACK_TICKS) {
				it.remove();
				continue;
			}

			// Trigger once when it looks stopped for a couple of ticks
			if (ta.ageTicks > 2 && ta.stoppedTicks >= STOP_TICKS_REQUIRED) {
				triggerImpact(world, ta.lastPos, ta.legendary);
				it.remove();
			}
		}
	}

	private static void triggerImpact(ServerLevel world, Vec3 pos, boolean legendary) {
		// Normal: 1 lightning at arrow position
		strikeLightning(world, pos);

		if (!legendary) return;

		// The cube box is narrowed by the distance filter to a 4-block sphere. Lightning bolts are
		// excluded so new strikes don't chain, which means the shooter and the ghast can be struck
		// too if they are within range.
		AABB area = new AABB(pos, pos).inflate(LEGENDARY_RADIUS);
		List<Entity> nearbyEntities = world.getEntitiesOfClass(Entity.class, area,
			target -> target.isAlive() && !target.isRemoved() && target.getType() != EntityType.LIGHTNING_BOLT && target.position().distanceToSqr(pos) <= LEGENDARY_RADIUS * LEGENDARY_RADIUS
		);

		for (Entity entity : nearbyEntities) {
			strikeLightning(world, entity.position());
		}
	}

	private static void strikeLightning(ServerLevel world, Vec3 pos) {
		LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(world, EntitySpawnReason.TRIGGERED);
		if (lightning == null) {
			return;
		}
		// snapTo is called before addFreshEntity so the bolt spawns at the position instead of at
		// the origin.
		lightning.snapTo(pos.x, pos.y, pos.z);
		world.addFreshEntity(lightning);
	}

	private static GhastMatch findBestTaggedHappyGhast(ServerLevel world, Vec3 pos, double radius) {
		final double r2 = radius * radius;
		AABB scan = new AABB(pos.x - radius, pos.y - radius, pos.z - radius, pos.x + radius, pos.y + radius, pos.z + radius);

		Entity bestLegendary = null;
		double bestLegendaryD2 = Double.MAX_VALUE;
		Entity bestNormal = null;
		double bestNormalD2 = Double.MAX_VALUE;

		List<Entity> ghasts = world.getEntitiesOfClass(Entity.class, scan,
				e -> e.isAlive()
						&& e.getType() == EntityType.HAPPY_GHAST);

		for (Entity ghast : ghasts) {
			double d2 = ghast.distanceToSqr(pos);
			if (d2 > r2) continue;

			boolean legendary = ghast.entityTags().contains(TAG_LEGENDARY);
			boolean normal = ghast.entityTags().contains(TAG_NORMAL);
			// Untagged ghasts are filtered here rather than in the query predicate; the result is
			// the same as the jump boost search.
			if (!legendary && !normal) {
				continue;
			}

			if (legendary) {
				if (d2 < bestLegendaryD2) {
					bestLegendaryD2 = d2;
					bestLegendary = ghast;
				}
			} else if (d2 < bestNormalD2) {
				bestNormalD2 = d2;
				bestNormal = ghast;
			}
		}

		if (bestLegendary != null) {
			return new GhastMatch(bestLegendary, true);
		}
		if (bestNormal != null) {
			return new GhastMatch(bestNormal, false);
		}
		return null;
	}

	private static final class GhastMatch {
		final Entity ghast;
		final boolean legendary;

		GhastMatch(Entity ghast, boolean legendary) {
			this.ghast = ghast;
			this.legendary = legendary;
		}
	}
}
