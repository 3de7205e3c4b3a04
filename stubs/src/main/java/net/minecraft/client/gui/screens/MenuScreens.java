// Stand-in for Minecraft's MenuScreens (which screen opens for which menu type): not the real host code.
package net.minecraft.client.gui.screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    private MenuScreens() {
    }

    public static <M, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate screen registration for menu type " + type);
        }
    }

    /** Stand-in only: the constructor registered for a menu type, or null. */
    @SuppressWarnings("unchecked")
    public static <M> ScreenConstructor<M, ?> getConstructor(MenuType<? extends M> type) {
        return (ScreenConstructor<M, ?>) SCREENS.get(type);
    }

    /**
     * Stand-in only: the client's side of a menu the server opened: the screen registered for the
     * menu's type is shown for that menu (client and server share one menu here). Nothing opens
     * for a type without a screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void open(ItemCombinerMenu menu, Minecraft minecraft, Component title) {
        ScreenConstructor constructor = SCREENS.get(menu.getType());
        if (constructor != null) {
            // Only the screen is set; Minecraft's MenuScreens also makes the screen's menu the
            // player's containerMenu.
            minecraft.setScreen(constructor.create(menu, minecraft.player.getInventory(), title));
        }
    }

    /** Stand-in only: every menu type with a registered screen, in registration order. */
    public static Set<MenuType<?>> registeredMenuTypes() {
        return Collections.unmodifiableSet(SCREENS.keySet());
    }

    @FunctionalInterface
    public interface ScreenConstructor<M, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
