// Stand-in for Minecraft's InventoryMenu (a player's own inventory menu, synced to their client): not the real host code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu {
    private final Inventory inventory;
    private final List<ItemStack> remoteSlots = new ArrayList<>();

    public InventoryMenu(Inventory inventory) {
        this.inventory = inventory;
    }

    /** Sends the inventory to the client: the stand-in keeps a copy of every slot as the client's view. */
    public void broadcastChanges() {
        remoteSlots.clear();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            remoteSlots.add(inventory.getItem(i).copy());
        }
    }

    /** The slots as last sent to the client (empty before the first broadcast). */
    public List<ItemStack> getRemoteSlots() {
        return List.copyOf(remoteSlots);
    }
}
