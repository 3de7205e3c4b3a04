// Stand-in for Minecraft's MenuConstructor (makes a player's menu; the stand-in's menus are all item-combiner menus): not the real host code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    ItemCombinerMenu createMenu(int containerId, Inventory inventory, Player player);
}
