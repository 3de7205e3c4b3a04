/*
 * Registers the upgrade workbench menu type in the menu registry during a Forge RegisterEvent. It
 * publishes the menu type in a static field, which stays null until that callback has run.
 */
package com.ixravia.screen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.RegisterEvent;

public final class ModMenuTypes {
    public static MenuType<UpgradeWorkbenchMenu> UPGRADE_WORKBENCH_MENU;

    private ModMenuTypes() {
    }

    public static void register(RegisterEvent event) {
        event.register(Registries.MENU, helper -> {
            // Created inside the callback, so the instance exists only once the menu registry is
            // being filled.
            UPGRADE_WORKBENCH_MENU = new MenuType<>(UpgradeWorkbenchMenu::new, FeatureFlags.DEFAULT_FLAGS);
            helper.register(Identifier.fromNamespaceAndPath("happy_ghast", "dried_ghast_workbench"), UPGRADE_WORKBENCH_MENU);
        });
    }
}
