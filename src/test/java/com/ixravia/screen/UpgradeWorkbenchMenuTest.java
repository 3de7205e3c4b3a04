/*
 * Exercises the dried ghast workbench from block use to crafted result. Using the placed block
 * with an empty hand must leave an UpgradeWorkbenchMenu as the player's open container. Setting an
 * upgrade in the template slot and an amethyst shard in the base slot must fill the result slot
 * with that upgrade's legendary form. Taking the result uses up one of each input and unlocks the
 * recipe. An upgrade with no recipe empties the result and raises the menu's recipe error.
 */
package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;
import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class UpgradeWorkbenchMenuTest {
    /** Places the workbench beside the player and uses it with an empty hand. */
    static void useWorkbench(ServerPlayer player) {
        // The block sits at (1, 64, 0), and the hit point (1.5, 64.5, 0.5) is its centre, so the
        // use lands on the workbench just placed.
        BlockPos pos = new BlockPos(1, 64, 0);
        // Flag 3 joins Minecraft's block-update flag (1) and its send-to-clients flag (2).
        player.level().setBlock(pos, ModBlocks.DRIED_GHAST_WORKBENCH.defaultBlockState(), 3);
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(new Vec3(1.5, 64.5, 0.5), pos));
    }

    @Test
    void theWorkbenchOpensAMenuThatTurnsAnUpgradeAndAShardIntoTheLegendaryForm() {
        ServerPlayer player = GameBoot.fresh().player;
        useWorkbench(player);
        UpgradeWorkbenchMenu menu = assertInstanceOf(UpgradeWorkbenchMenu.class, player.containerMenu);
        assertTrue(menu.stillValid(player));

        // This one slot is read again after each change with no tick in between, so the menu has
        // to recompute its result as soon as an input slot is set.
        Slot result = menu.getSlot(UpgradeWorkbenchMenu.RESULT_SLOT);
        // Each shipped recipe makes its legendary item; the speed one is taken below.
        Map.of(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE, ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE,
                ModItems.FIREWORK_HAPPY_GHAST_UPGRADE, ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE, ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE, ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.TOTEM_HAPPY_GHAST_UPGRADE, ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE, ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE).forEach((upgrade, legendary) -> {
            // Each pass overwrites both input slots, so nothing from the previous pair is left
            // when the result is read.
            menu.getSlot(UpgradeWorkbenchMenu.TEMPLATE_SLOT).set(new ItemStack(upgrade, 2));
            menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).set(new ItemStack(Items.AMETHYST_SHARD, 2));
            assertTrue(result.getItem().is(legendary), upgrade.toString());
        });
        menu.getSlot(UpgradeWorkbenchMenu.TEMPLATE_SLOT).set(new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE, 2));
        menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).set(new ItemStack(Items.AMETHYST_SHARD, 2));
        assertTrue(result.getItem().is(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE));
        assertFalse(menu.hasRecipeError());
        // Taking the result uses one item from each input, so both stacks of 2 drop to 1, as the
        // next two assertions check.
        assertTrue(result.take(player).is(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE));
        assertEquals(1, menu.getSlot(UpgradeWorkbenchMenu.TEMPLATE_SLOT).getItem().getCount());
        assertEquals(1, menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).getItem().getCount());
        assertTrue(player.getKnownRecipes().contains(Identifier.fromNamespaceAndPath("happy_ghast", "legendary_happy_ghast_speed_upgrade")));

        // The single shard left from the take stays in the base slot. With the copper speed
        // upgrade as template there is no matching recipe, so the result goes empty and the error
        // flag turns on.
        menu.getSlot(UpgradeWorkbenchMenu.TEMPLATE_SLOT).set(new ItemStack(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE));
        assertTrue(result.getItem().isEmpty());
        assertTrue(menu.hasRecipeError());
        // The base slot accepts the shard but refuses an upgrade item.
        assertFalse(menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).mayPlace(new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE)));
        assertTrue(menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).mayPlace(new ItemStack(Items.AMETHYST_SHARD)));
    }
}
