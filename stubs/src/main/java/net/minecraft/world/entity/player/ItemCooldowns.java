// Stand-in for Minecraft's ItemCooldowns (per-item use cooldowns of a player): not the real host code.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemCooldowns {
    /**
     * Keyed by item here, not by Minecraft's cooldown group.
     */
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean isOnCooldown(ItemStack stack) {
        return remaining.containsKey(stack.getItem());
    }

    public void addCooldown(ItemStack stack, int ticks) {
        if (ticks > 0) {
            remaining.put(stack.getItem(), ticks);
        }
    }

    /** One tick passes: every cooldown counts down and ends at 0. */
    public void tick() {
        Iterator<Map.Entry<Item, Integer>> it = remaining.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Item, Integer> e = it.next();
            if (e.getValue() <= 1) {
                it.remove();
            } else {
                e.setValue(e.getValue() - 1);
            }
        }
    }
}
