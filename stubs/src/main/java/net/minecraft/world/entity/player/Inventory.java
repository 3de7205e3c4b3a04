// Stand-in for Minecraft's Inventory (a player's 36 slots, selected hotbar slot and offhand): not the real host code.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    /**
     * Puts the stack into matching stacks, then empty slots, taking the items out of the given stack.
     * True when all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Minecraft tries the selected slot and the offhand first; this loop starts at slot 0.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack slot = items[i];
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int room = slot.getMaxStackSize() - slot.getCount();
                int moved = Math.min(room, stack.getCount());
                if (moved > 0) {
                    slot.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(stack.getMaxStackSize(), stack.getCount());
                ItemStack put = stack.copy();
                put.setCount(moved);
                items[i] = put;
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + 5;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot == SLOT_OFFHAND) {
            return offhand;
        }
        // Slots 36 to 39 always read as EMPTY here, and setItem drops writes to them, while
        // Minecraft's Inventory keeps armor there.
        return slot >= 0 && slot < INVENTORY_SIZE ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == SLOT_OFFHAND) {
            offhand = stack;
        } else if (slot >= 0 && slot < INVENTORY_SIZE) {
            items[slot] = stack;
        }
    }

    @Override
    public void setChanged() {
    }
}
