/*
 * Builds and registers one creative-mode tab that lists the mod's workbench block and upgrade
 * items, and keeps the tab in a static field. `register` only adds a callback to the registry
 * event. The tab is built and stored when that callback runs for the creative tab registry. The
 * game calls the icon supplier and the display-items callback later, so both read the `ModItems`
 * and `ModBlocks` fields at that time, not at registration.
 */
package com.ixravia.tabs;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegisterEvent;

public final class ModItemGroup {

    /**
     * Null until the registration callback has run, so any code that reads it earlier sees null.
     */
    public static CreativeModeTab HAPPY_GHAST;

    private ModItemGroup() {
    }

    /**
     * Has an effect only when handed the `RegisterEvent` that fires for the creative tab registry;
     * for any other registry the callback does not run.
     */
    public static void register(RegisterEvent event) {
        event.register(Registries.CREATIVE_MODE_TAB, helper -> {
            // Row `TOP` and column 0 place the tab in the top row at the first position.
            HAPPY_GHAST = CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                    .icon(() -> new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE))
                    .title(Component.translatable("happy_ghast.itemGroup"))
                    .displayItems((context, entries) -> {
                        // These accept calls run in display order each time the tab contents are
                        // built, so reordering them reorders the tab. Each referenced field must
                        // already hold its registered item or block by then.
                        entries.accept(ModItems.UPGRADE_SNOWBALL_HANDBOOK);
                        entries.accept(ModBlocks.DRIED_GHAST_WORKBENCH);
                        entries.accept(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE);
                        entries.accept(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE);
                        entries.accept(ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE);
                        entries.accept(ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE);
                        entries.accept(ModItems.GOLD_HAPPY_GHAST_HEALTH_UPGRADE);
                        entries.accept(ModItems.GOLD_HAPPY_GHAST_SPEED_UPGRADE);
                        entries.accept(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE);
                        entries.accept(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE);
                        entries.accept(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE);
                        entries.accept(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE);
                        entries.accept(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE);
                        entries.accept(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE);
                        entries.accept(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.REGENERATION_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.SIEGE_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.FIRE_CHARGE_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.DETECTION_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.TOTEM_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE);
                        entries.accept(ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE);
                    })
                    .build();
            // Stored under the id `happy_ghast:group`, while the tab title comes from the separate
            // translation key above.
            helper.register(Identifier.fromNamespaceAndPath("happy_ghast", "group"), HAPPY_GHAST);
        });
    }
}
