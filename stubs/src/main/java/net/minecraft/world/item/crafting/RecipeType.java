// Stand-in for Minecraft's RecipeType (identity of a kind of recipe): not the real host code.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
