// Stand-in for Minecraft's HappyGhast (the rideable ghast the mod upgrades): not the real host code.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HappyGhast extends LivingEntity {
    private ItemStack bodyItem = ItemStack.EMPTY;
    private boolean leashHolder;

    public HappyGhast(EntityType<? extends HappyGhast> type, Level level) {
        super(type, level);
    }

    /** What the body slot holds: the harness, or EMPTY. */
    public ItemStack getBodyItem() {
        return bodyItem;
    }

    /** Stand-in only: puts a harness (or EMPTY) in the body slot, as a player equipping the ghast would. */
    public void setBodyItem(ItemStack stack) {
        this.bodyItem = stack;
    }

    /** Whether a lead runs from this ghast to something. */
    public boolean isLeashHolder() {
        return leashHolder;
    }

    /** Stand-in only: ties (true) or unties (false) a lead to this ghast, as a player with a lead would. */
    public void setLeashHolder(boolean leashHolder) {
        this.leashHolder = leashHolder;
    }
}
