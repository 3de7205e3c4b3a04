// Stand-in for Minecraft's MenuType (a factory for one kind of menu): not the real host code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public final class MenuType<T> {
    private final MenuSupplier<T> constructor;

    /** The stand-in enables every feature, so the flags are not kept. */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
    }

    /** Opens a new menu of this type for the inventory's player. */
    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T> {
        T create(int containerId, Inventory inventory);
    }
}
