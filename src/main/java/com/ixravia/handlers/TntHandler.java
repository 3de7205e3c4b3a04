/*
 * Each server tick, turns TNT items that come within reach of a Happy Ghast tagged tnt_upgrade
 * into lit TNT spawned just below that ghast. Ghasts are found by scanning a 64-block box around
 * each online player. A set shared across players stops a ghast seen by several of them from being
 * processed twice, and each processed ghast consumes at most one TNT item per tick. A dropped
 * stack of five TNT next to one ghast therefore yields one primed TNT on each of five ticks.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class TntHandler {

    private static final String TAG = "tnt_upgrade";
    private static final double GHAST_SCAN_RADIUS = 64.0;
    private static final double TNT_PICKUP_RADIUS = 2.75; // prinde instant

    private static final Map<UUID, Long> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TntHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {

        // Scanning is done per player; a ghast within 64 blocks of two players is processed once
        // a tick.
        Set<Entity> handled = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {

            // The player's current level, so both the scan and the spawn happen in that player's
            // dimension.
            ServerLevel world = player.createCommandSourceStack().getLevel();
            if (world == null) continue;

            long currentTick = world.getGameTime();

            // 1) La fiecare tick verifică TOATE ghasts-urile din 64 blocuri
            AABB playerScan = player.getBoundingBox().inflate(GHAST_SCAN_RADIUS);

            List<Entity> ghasts = world.getEntitiesOfClass(
                    Entity.class,
                    playerScan,
                    e -> e.getType() == EntityType.HAPPY_GHAST &&
                            e.entityTags().contains(TAG)
            );

            if (ghasts.isEmpty()) continue;

            for (Entity ghast : ghasts) {
                // add returns false for a ghast already processed this tick through another
                // player.
                if (!handled.add(ghast)) continue;

                // 2) Scan instant pentru TNT item pe ghast
                AABB near = ghast.getBoundingBox().inflate(TNT_PICKUP_RADIUS);

                List<ItemEntity> tntDrops = world.getEntitiesOfClass(
                        ItemEntity.class,
                        near,
                        it -> {
                            ItemStack stack = it.getItem();
                            // Matches on the item's string form being "minecraft:tnt"; one item
                            // of the stack is used below.
                            return it.isAlive()
                                    && !stack.isEmpty()
                                    && stack.getItem().toString().equals("minecraft:tnt");
                        }
                );

                if (tntDrops.isEmpty()) continue;

                // ia TNT-ul
                ItemEntity picked = tntDrops.get(0);

                ItemStack stack = picked.getItem();
                // Shrinking takes one item from the entity's stack; an emptied stack means the
                // entity is removed, otherwise the shortened stack is set back.
                stack.shrink(1);
                if (stack.isEmpty()) {
                    picked.discard(); // îl elimină
                } else {
                    picked.setItem(stack);
                }

                // 3) Plasează TNT aprins sub ghast
                BlockPos under = ghast.blockPosition().below();

                double x = under.getX() + 0.5;
                double y = under.getY() + 0.5;
                double z = under.getZ() + 0.5;

                // The null last argument leaves the TNT without an owner.
                PrimedTnt tnt = new PrimedTnt(
                        world,
                        x,
                        y,
                        z,
                        null
                );

                world.addFreshEntity(tnt);
            }
        }
    }
}
