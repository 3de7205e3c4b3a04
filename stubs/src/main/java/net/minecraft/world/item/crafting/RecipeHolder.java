// Stand-in for Minecraft's RecipeHolder (a loaded recipe with its id): not the real host code.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.Identifier;

public record RecipeHolder<T extends Recipe<?>>(Identifier id, T value) {
}
