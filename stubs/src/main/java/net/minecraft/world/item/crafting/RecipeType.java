// Stand-in for Minecraft's RecipeType (identity of a kind of recipe): not the real host code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public interface RecipeType<T extends Recipe<?>> {
    /** The crafting table's recipes; the game's own types are registered when this interface loads. */
    RecipeType<CraftingRecipe> CRAFTING = builtIn("crafting");

    private static <T extends Recipe<?>> RecipeType<T> builtIn(String name) {
        RecipeType<T> type = new RecipeType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
        BuiltInRegistries.RECIPE_TYPE.addBuiltIn(Identifier.withDefaultNamespace(name), type);
        return type;
    }
}
