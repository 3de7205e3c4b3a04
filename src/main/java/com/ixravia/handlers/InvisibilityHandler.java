package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Animated invisibility upgrade handler.
 *
 * Particles are sent via ServerLevel#sendParticles as short puffs when invisibility turns ON/OFF
 * for the player, and on the Ghast they ride.
 */
public class InvisibilityHandler {
	private static final String TAG = "invisibility_upgrade";
	private static final int REFRESH_INTERVAL = 5;
	private static final int EFFECT_DURATION = 10;

	// ~0.3s at 20 TPS
	private static final int BURST_TICKS = 6;

	// Player refresh throttle per-player without hammering effects every tick.
	private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

	// Players currently receiving invisibility from this upgrade (so we can detect ON/OFF transitions).
	private static final Set<UUID> activePlayers = new HashSet<>();

	// Ghasts currently carrying a player (so we can detect on/off transitions).
	private static final Set<UUID> activeGhasts = new HashSet<>();

	// Remaining particle burst ticks ("0 = off") for player + ghast.
	private static final Map<UUID, Integer> playerBurstTicks = new HashMap<>();
	private static final Map<UUID, Integer> ghastBurstTicks = new HashMap<>();

	// Ghast references by UUID so the burst can still locate the ghast after toggle-off.
	private record GhastRef(ResourceKey<Level> worldKey, int entityId) {}
	private static final Map<UUID, GhastRef> ghastRefs = new HashMap<>();

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(InvisibilityHandler::onServerTick);
	}

	/**
	 * Runs once per server tick, in this order: advance player bursts, detect ride transitions,
	 * then advance ghast bursts. A burst started during this tick's transitions is first drawn on
	 * the next tick for players, but on this same tick for ghasts.
	 */
	private static void onServerTick(MinecraftServer server) {
		ServerLevel overworld = server.overworld();
		// Overworld game time is the one shared clock for every dimension, so refresh spacing
		// holds across dimension changes. The int cast wraps only after about 3.4 years of game
		// time.
		int currentTick = (int) overworld.getGameTime();

		// Advance player burst effects.
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			tickPlayerBurst(player.level(), player);
		}

		// Discover which ghasts are currently active this tick (by looking at all online players' vehicles).
		Set<UUID> seenGhastsThisTick = new HashSet<>();

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			Entity vehicle = player.isPassenger() ? player.getVehicle() : null;

			boolean valid = vehicle != null && vehicle.getType() == EntityType.HAPPY_GHAST
					&& vehicle.entityTags().contains(TAG);

			if (!valid) {
				// Runs every tick for every non-qualifying player, but it only acts when the
				// player was active, so idle players cost only a set lookup.
				handlePlayerDeactivate(player);
				continue;
			}

			// Track ghast pair
			UUID ghastUuid = vehicle.getUUID();
			seenGhastsThisTick.add(ghastUuid);
			// Refreshed every tick while ridden, so the burst can still find the ghast after the
			// player dismounts.
			ghastRefs.put(ghastUuid, new GhastRef(vehicle.level().dimension(), vehicle.getId()));

			// Player: newly entering the "active" state -> short poof; also start a ghast poof.
			boolean justActivated = activePlayers.add(player.getUUID());
			// Set.add returns true only on the first tick of a ride, so each player and ghast gets
			// one opening puff per activation.
			if (justActivated) {
				startPlayerBurst(player.getUUID());
				startGhastBurst(ghastUuid);
			}

			// Refresh effect occasionally (and ensure it hasn't been removed).
			int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), Integer.MIN_VALUE);
			// Reapplies whenever the effect is missing, e.g. after milk, or every 5 ticks. With a
			// 10-tick duration that leaves at least 5 ticks of margin. The long subtraction keeps
			// the Integer.MIN_VALUE default from overflowing, so the first check always applies.
			boolean needsApply = !player.hasEffect(MobEffects.INVISIBILITY)
					|| ((long) currentTick - lastTick) >= REFRESH_INTERVAL;

			if (needsApply) {
				applyInvisibility(player, vehicle);
				lastAppliedTick.put(player.getUUID(), currentTick);
			}
		}

		// Update which ghasts are active; anything removed this tick is a toggled-off ghast.
		Set<UUID> previouslyActive = new HashSet<>(activeGhasts);
		// activeGhasts is rebuilt from scratch each tick. A ghast still carrying at least one
		// rider stays active, so one of two riders dismounting does not turn it off.
		activeGhasts.clear();
		activeGhasts.addAll(seenGhastsThisTick);

		for (UUID wasActiveGhast : previouslyActive) {
			if (!activeGhasts.contains(wasActiveGhast)) {
				handleGhastDeactivate(server, wasActiveGhast);
			}
		}

		// Advance Ghast burst effects (independent of player transitions).
		tickAllGhastBursts(server);
	}

	private static void applyInvisibility(ServerPlayer player, Entity vehicle) {
		MobEffectInstance invis = new MobEffectInstance(
				MobEffects.INVISIBILITY,
				EFFECT_DURATION,
				0,
				/*ambient*/ true,
				/*visible*/ false,
				/*showIcon*/ true
		);

		player.addEffect(invis);

		// Mirror onto the Ghast so it appears phased as well.
		if (vehicle instanceof LivingEntity livingGhast) {
			// The ghast gets its own copy, so each entity counts down its own; the ghast's copy
			// expires on its own after 10 ticks if refreshing stops.
			livingGhast.addEffect(new MobEffectInstance(invis));
		}
	}

	private static void handlePlayerDeactivate(ServerPlayer player) {
		UUID id = player.getUUID();

		boolean wasActive = activePlayers.remove(id);
		lastAppliedTick.remove(id);

		if (wasActive) {
			startPlayerBurst(id);

			// Remove immediately so it reappears right away.
			player.removeEffect(MobEffects.INVISIBILITY);
		}
	}

	/**
	 * Called only for ghasts that dropped out of activeGhasts this tick. The closing burst starts
	 * even if the entity cannot be resolved, and that burst then counts down without drawing.
	 */
	private static void handleGhastDeactivate(MinecraftServer server, UUID ghastUuid) {
		// Even if we can't resolve the entity (unloaded/despawned), we keep the UUID->ref so the burst can complete.
		startGhastBurst(ghastUuid);

		GhastRef ref = ghastRefs.get(ghastUuid);
		if (ref == null) {
			return;
		}

		ServerLevel w = server.getLevel(ref.worldKey);
		if (w == null) {
			return;
		}

		Entity e = w.getEntity(ref.entityId);

		// Immediately remove invisibility from the Ghast so it becomes visible again.
		if (e instanceof LivingEntity living) {
			living.removeEffect(MobEffects.INVISIBILITY);
		}
	}

	// ---------- Bursts ("animated" particles) ----------

	private static void startPlayerBurst(UUID playerUuid) {
		playerBurstTicks.put(playerUuid, BURST_TICKS);
	}

	private static void startGhastBurst(UUID ghastUuid) {
		ghastBurstTicks.put(ghastUuid, BURST_TICKS);
	}

	private static void tickPlayerBurst(ServerLevel world, ServerPlayer player) {
		UUID id = player.getUUID();
		Integer left = playerBurstTicks.get(id);
		// A count of 0 is removed here, so a player's burst draws on BURST_TICKS ticks (6 down to
		// 1) and then clears. Players who go offline keep their entry until they return.
		if (left == null || left <= 0) {
			playerBurstTicks.remove(id);
			return;
		}

		// The first tick of a burst, and only that tick, sends the dense poof. The later ticks
		// send lighter clouds.
		boolean first = left == BURST_TICKS;

		double x = player.getX();
		double y = player.getY(0.55);
		double z = player.getZ();

		// A tight poof at the player's torso plus a cloud.
		if (first) {
			world.sendParticles(ParticleTypes.POOF, x, y, z, 24, 0.45, 0.9, 0.45, 0.02);
			world.sendParticles(ParticleTypes.CLOUD, x, y, z, 42, 0.45, 0.9, 0.45, 0.02);
		} else {
			world.sendParticles(ParticleTypes.CLOUD, x, y, z, 18, 0.40, 0.85, 0.40, 0.015);
		}

		playerBurstTicks.put(id, left - 1);
	}

	private static void tickAllGhastBursts(MinecraftServer server) {
		Iterator<Map.Entry<UUID, Integer>> it = ghastBurstTicks.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, Integer> entry = it.next();
			UUID ghastUuid = entry.getKey();
			int left = entry.getValue();

			// Entries reaching 0 are dropped. The ref is kept while the ghast is still ridden,
			// because the tick loop re-puts it every tick anyway.
			if (left <= 0) {
				it.remove();
				// Only forget the ref once the burst is done *and* it's no longer active.
				if (!activeGhasts.contains(ghastUuid)) {
					ghastRefs.remove(ghastUuid);
				}
				continue;
			}

			GhastRef ref = ghastRefs.get(ghastUuid);
			// When no ref, level or entity is available, the count still drops, so every burst
			// ends after 6 ticks even if nothing is drawn.
			if (ref == null) {
				entry.setValue(left - 1);
				continue;
			}

			ServerLevel w = server.getLevel(ref.worldKey);
			if (w == null) {
				entry.setValue(left - 1);
				continue;
			}

			Entity ghast = w.getEntity(ref.entityId);
			if (ghast == null) {
				// Entity may have unloaded or despawned; keep decrementing so we don't leak state.
				entry.setValue(left - 1);
				continue;
			}

			boolean first = left == BURST_TICKS;

			// Center the burst on the ghast's mid body volume.
			AABB box = ghast.getBoundingBox();
			double cx = (box.minX + box.maxX) * 0.5;
			double cy = box.minY + box.getYsize() * 0.60;
			double cz = (box.minZ + box.maxZ) * 0.5;

			// Spread should follow the entity's size, with a hint of height.
			double ox = Math.max(0.9, box.getXsize() * 0.55);
			double oy = Math.max(0.9, box.getYsize() * 0.35);
			double oz = Math.max(0.9, box.getZsize() * 0.55);

			if (first) {
				w.sendParticles(ParticleTypes.POOF, cx, cy, cz, 70, ox, oy, oz, 0.02);
				w.sendParticles(ParticleTypes.CLOUD, cx, cy, cz, 120, ox, oy, oz, 0.02);
			} else {
				w.sendParticles(ParticleTypes.CLOUD, cx, cy, cz, 45, ox * 0.9, oy * 0.9, oz * 0.9, 0.015);
			}

			entry.setValue(left - 1);
		}
	}
}
