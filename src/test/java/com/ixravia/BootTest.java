/*
 * Boots the game once and checks what the mod's start-up left behind: the boot log line, exact
 * counts of the mod's entity and item registry entries, and the blocks, items, menu, recipe type
 * and serializer, sound, creative tab and particle under the mod's namespace. Several of these
 * must be the very instances the mod's fields hold. On the client side it checks the workbench
 * screen factory, the upgrade key mapping, a renderer for every mod entity type and the particle
 * provider.
 */
package com.ixravia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.screen.ModMenuTypes;
import com.ixravia.screen.UpgradeWorkbenchScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class BootTest {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(Happy_Ghast.MOD_ID, path);
    }

    /**
     * Counts only keys in the mod's namespace, so vanilla entries never add to the totals.
     */
    private static long modEntries(Registry<?> registry) {
        return registry.keySet().stream().filter(key -> key.getNamespace().equals(Happy_Ghast.MOD_ID)).count();
    }

    @Test
    void startRegistersEverythingOnTheClient() {
        Launcher game = GameBoot.game();
        assertTrue(GameBoot.bootLog().contains("Happy Ghast Upgrades initialized"), GameBoot.bootLog());

        // These are exact counts, so adding or removing any mod entity type or item means updating
        // these numbers.
        assertEquals(30, modEntries(BuiltInRegistries.ENTITY_TYPE));
        // The + 2 matches the two block items ModBlocks registers.
        assertEquals(31 + 2, modEntries(BuiltInRegistries.ITEM));
        assertSame(ModBlocks.DRIED_GHAST_WORKBENCH, BuiltInRegistries.BLOCK.getValue(id("dried_ghast_workbench")));
        assertNotNull(BuiltInRegistries.BLOCK.getValue(id("bell_flower")));
        // Holds only if each block's item is the one registered under the block's id, which needs
        // registerBlockItems to have run after the blocks.
        assertSame(ModBlocks.DRIED_GHAST_WORKBENCH.asItem(), BuiltInRegistries.ITEM.getValue(id("dried_ghast_workbench")));
        assertSame(ModBlocks.BELL_FLOWER_PLANT.asItem(), BuiltInRegistries.ITEM.getValue(id("bell_flower")));
        // The menu type shares the workbench block's id path, as do the recipe type and serializer
        // below.
        assertSame(ModMenuTypes.UPGRADE_WORKBENCH_MENU, BuiltInRegistries.MENU.getValue(id("dried_ghast_workbench")));
        assertNotNull(BuiltInRegistries.RECIPE_TYPE.getValue(id("dried_ghast_workbench")));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.getValue(id("dried_ghast_workbench")));
        assertSame(ModSounds.UI_EVENT_COLLECT, BuiltInRegistries.SOUND_EVENT.getValue(id("ui.event.collect")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("group")));
        assertSame(Happy_Ghast.BELL_FLOWER, BuiltInRegistries.PARTICLE_TYPE.getValue(id("bell_flower")));

        var inventory = game.player.getInventory();
        // Builds a menu straight from the type, with container id 1 and no block behind it. The
        // only aim is to check that the registered screen constructor turns it into an
        // UpgradeWorkbenchScreen.
        var menu = ModMenuTypes.UPGRADE_WORKBENCH_MENU.create(1, inventory);
        assertInstanceOf(UpgradeWorkbenchScreen.class,
                MenuScreens.getConstructor(ModMenuTypes.UPGRADE_WORKBENCH_MENU).create(menu, inventory, Component.empty()));
        assertTrue(game.keyMappings.stream().map(KeyMapping::getName).anyMatch("key.happy_ghast.open_upgrades"::equals));
        // Every mod entity type needs a client renderer, whatever their number. The key doubles as
        // the failure message, naming the type that lacks one.
        for (Identifier key : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (key.getNamespace().equals(Happy_Ghast.MOD_ID)) {
                assertTrue(game.renderers.containsKey(BuiltInRegistries.ENTITY_TYPE.getValue(key)), key.toString());
            }
        }
        assertTrue(game.renderers.containsKey(EntityType.HAPPY_GHAST));
        assertTrue(game.particleProviders.containsKey(Happy_Ghast.BELL_FLOWER));
    }
}
