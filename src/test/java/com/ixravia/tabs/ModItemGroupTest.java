/*
 * Checks the creative tab registered as happy_ghast:group. It must list the handbook and then the
 * workbench, followed by every registered happy_ghast item whose path ends in "_upgrade", with the
 * copper health and copper speed upgrades first. The diamond speed upgrade must be the tab's icon.
 */
package com.ixravia.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixravia.GameBoot;
import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ModItemGroupTest {
    @Test
    void theTabListsTheHandbookTheWorkbenchAndEveryUpgrade() {
        // Boots the game so the registries and the tab are filled before they are read.
        GameBoot.game();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("happy_ghast", "group"));
        List<Item> items = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        Set<Item> upgrades = BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals("happy_ghast") && id.getPath().endsWith("_upgrade"))
                .map(BuiltInRegistries.ITEM::getValue).collect(Collectors.toSet());

        // 32 is the 2 leading entries plus the 30 upgrades counted below.
        assertEquals(32, items.size());
        assertEquals(List.of(ModItems.UPGRADE_SNOWBALL_HANDBOOK, ModBlocks.DRIED_GHAST_WORKBENCH.asItem()), items.subList(0, 2));
        assertEquals(30, upgrades.size());
        // A set comparison ignores order. With 32 items in all, 30 distinct upgrades can fill the
        // last 30 places only if none of them repeats.
        assertEquals(upgrades, Set.copyOf(items.subList(2, 32)));
        assertEquals(List.of(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE, ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE), items.subList(2, 4));
        assertSame(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE, tab.getIconItem().getItem());
    }
}
