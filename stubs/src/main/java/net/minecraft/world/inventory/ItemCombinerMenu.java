// Stand-in for Minecraft's ItemCombinerMenu (input slots combined into a result slot, tied to a block): not the real host code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** The stand-in lists the input slots and then the result slot; it adds no player inventory slots. */
public abstract class ItemCombinerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    protected final ContainerLevelAccess access;
    protected final Container inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();
    public final List<Slot> slots = new ArrayList<>();
    private final int resultSlotIndex;

    protected ItemCombinerMenu(MenuType<?> menuType, int containerId, Inventory inventory, ContainerLevelAccess access,
            ItemCombinerMenuSlotDefinition definition) {
        this.menuType = menuType;
        this.containerId = containerId;
        this.access = access;
        this.inputSlots = new InputContainer(definition.getNumOfInputSlots());
        for (ItemCombinerMenuSlotDefinition.SlotDefinition def : definition.getSlots()) {
            addSlot(new Slot(inputSlots, def.slotIndex(), def.x(), def.y()) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return def.mayPlace().test(stack);
                }
            });
        }
        ItemCombinerMenuSlotDefinition.SlotDefinition result = definition.getResultSlot();
        this.resultSlotIndex = slots.size();
        addSlot(new Slot(resultSlots, 0, result.x(), result.y()) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player taker, ItemStack stack) {
                ItemCombinerMenu.this.onTake(taker, stack);
            }
        });
    }

    protected abstract boolean isValidBlock(BlockState state);

    protected abstract void onTake(Player player, ItemStack stack);

    protected abstract boolean canMoveIntoInputSlots(ItemStack stack);

    public abstract void createResult();

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** Would sync the value to the screen; menu and screen share one process here, so the slot is simply handed back. */
    protected DataSlot addDataSlot(DataSlot dataSlot) {
        return dataSlot;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public int getResultSlot() {
        return resultSlotIndex;
    }

    /** Recomputes the result whenever an input changes. */
    public void slotsChanged(Container container) {
        if (container == inputSlots) {
            createResult();
        }
    }

    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        // Always true here; Minecraft refuses the result slot for pick-all.
        return true;
    }

    /** Open while the menu's block is still the right block and the player is within 8 blocks of it. */
    public boolean stillValid(Player player) {
        return access.evaluate((level, pos) -> isValidBlock(level.getBlockState(pos))
                && distSqr(player.getX() - (pos.getX() + 0.5), player.getY() - (pos.getY() + 0.5), player.getZ() - (pos.getZ() + 0.5)) <= 64.0,
                true);
    }

    private static double distSqr(double dx, double dy, double dz) {
        return dx * dx + dy * dy + dz * dz;
    }

    /** The menu's input stacks; any change recomputes the result. */
    private final class InputContainer implements Container {
        private final ItemStack[] items;

        InputContainer(int size) {
            items = new ItemStack[size];
            Arrays.fill(items, ItemStack.EMPTY);
        }

        @Override
        public int getContainerSize() {
            return items.length;
        }

        @Override
        public ItemStack getItem(int slot) {
            return items[slot];
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            items[slot] = stack;
            setChanged();
        }

        @Override
        public void setChanged() {
            slotsChanged(this);
        }
    }
}
