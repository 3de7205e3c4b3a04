// Stand-in for Minecraft's Slot (one container position shown in a menu): not the real host code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    /** Puts a stack here (whether it may be placed is for the caller to check with mayPlace). */
    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        container.setChanged();
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    /** Stand-in only: a click that picks up this slot's whole stack: empties the slot, runs onTake and returns what was taken. */
    public ItemStack take(Player player) {
        ItemStack stack = getItem();
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        set(ItemStack.EMPTY);
        onTake(player, stack);
        return stack;
    }

    /** Called after the player took stack out of this slot. */
    public void onTake(Player player, ItemStack stack) {
        container.setChanged();
    }
}
