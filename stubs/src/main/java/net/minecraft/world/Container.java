// Stand-in for Minecraft's Container (a numbered set of item stacks): not the real host code.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Called after the contents change. */
    void setChanged();
}
