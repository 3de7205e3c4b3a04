// Stand-in for Minecraft's ResultContainer (a one-stack output that remembers the recipe used): not the real host code.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;
    private RecipeHolder<?> recipeUsed;

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot == 0 ? result : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot == 0) {
            result = stack;
        }
    }

    @Override
    public void setChanged() {
    }

    public void setRecipeUsed(RecipeHolder<?> recipe) {
        this.recipeUsed = recipe;
    }

    /** Unlocks the recipe used for the current result, if any, for the player. */
    public void awardUsedRecipes(Player player, List<ItemStack> items) {
        if (recipeUsed != null) {
            player.awardRecipes(List.of(recipeUsed));
        }
    }
}
