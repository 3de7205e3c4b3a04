package com.ixravia.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixravia.GameBoot;
import com.ixravia.items.ModItems;
import com.ixravia.screen.UpgradeWorkbenchMenu;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class UpgradeWorkbenchRecipeTest {
    @Test
    void everyShippedRecipeLoadsAndMakesItsLegendaryItem() {
        ServerPlayer player = GameBoot.fresh().player;
        Map<Item, Item> legendaryOf = Map.of(
                ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE, ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE,
                ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE, ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE,
                ModItems.FIREWORK_HAPPY_GHAST_UPGRADE, ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE, ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE, ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.TOTEM_HAPPY_GHAST_UPGRADE, ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE, ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE);
        // Each file is named after its result; a file that fails to load is skipped by the server.
        Set<Identifier> loaded = player.getServer().getRecipeManager().getRecipes().stream()
                .filter(holder -> holder.value().getType() == ModRecipes.UPGRADE_WORKBENCH_RECIPE_TYPE)
                .map(holder -> holder.id()).collect(Collectors.toSet());
        assertEquals(legendaryOf.values().stream().map(BuiltInRegistries.ITEM::getKey).collect(Collectors.toSet()), loaded);

        UpgradeWorkbenchMenu menu = new UpgradeWorkbenchMenu(1, player.getInventory());
        legendaryOf.forEach((upgrade, legendary) -> {
            menu.getSlot(UpgradeWorkbenchMenu.TEMPLATE_SLOT).set(new ItemStack(upgrade));
            menu.getSlot(UpgradeWorkbenchMenu.BASE_SLOT).set(new ItemStack(Items.AMETHYST_SHARD));
            assertSame(legendary, menu.getSlot(UpgradeWorkbenchMenu.RESULT_SLOT).getItem().getItem(), upgrade.toString());
        });
    }
}
