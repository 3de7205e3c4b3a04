/*
 * Checks that joining the server grants the upgrade snowball handbook once per player. A newcomer
 * gets exactly one, the menu's remote slot 0 shows it, and a yes is stored under
 * first_join_reward/received so that a rejoin adds none. A veteran with every inventory slot full
 * gets the book dropped at their feet instead, and is still marked as rewarded.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;
import com.ixravia.items.ModItems;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class HandbookGranterTest {
    /**
     * Sums handbook counts across slots 0 to INVENTORY_SIZE minus one, adding whole stack sizes
     * rather than counting slots.
     */
    private static int handbooks(ServerPlayer player) {
        int count = 0;
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.getItem() == ModItems.UPGRADE_SNOWBALL_HANDBOOK) {
                count += stack.getCount();
            }
        }
        return count;
    }

    @Test
    void aFirstJoinGivesOneHandbookAndARejoinNothing() {
        Launcher game = GameBoot.fresh();

        ServerPlayer newcomer = game.server.addPlayer("Newcomer");
        assertEquals(1, handbooks(newcomer));
        assertEquals(ModItems.UPGRADE_SNOWBALL_HANDBOOK, newcomer.inventoryMenu.getRemoteSlots().get(0).getItem());
        assertEquals(Optional.of("yes"), FileUtil.get(newcomer, "first_join_reward", "received"));

        game.server.leave(newcomer);
        game.server.join(newcomer);
        assertEquals(1, handbooks(newcomer));
        game.server.leave(newcomer);

        // A player who played here before the mod came: a full inventory and nothing in the mod's file.
        ServerPlayer veteran = new ServerPlayer(game.server, game.server.overworld(), "Veteran");
        veteran.setPos(8.5, 64, 8.5);
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            // Fills each slot with a full stack of snowballs, so no slot can take the book.
            veteran.getInventory().setItem(slot, new ItemStack(Items.SNOWBALL, Items.SNOWBALL.getDefaultMaxStackSize()));
        }
        game.server.join(veteran);
        assertEquals(0, handbooks(veteran));
        // Looks for the dropped book in a small box around the veteran's position at 8.5, 64, 8.5.
        var dropped = game.server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(6, 60, 6, 11, 68, 11),
                item -> item.getItem().getItem() == ModItems.UPGRADE_SNOWBALL_HANDBOOK);
        assertEquals(1, dropped.size());
        assertTrue(FileUtil.has(veteran, "first_join_reward", "received"));
        game.server.leave(veteran);
    }
}
