// Stand-in for Minecraft's SmithingRecipe (a recipe over template, base and optional addition): not the real host code.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface SmithingRecipe extends Recipe<SmithingRecipeInput> {
    Optional<Ingredient> templateIngredient();

    Ingredient baseIngredient();

    Optional<Ingredient> additionIngredient();

    /** Each slot must match its ingredient; a slot without an ingredient must be empty. */
    @Override
    default boolean matches(SmithingRecipeInput input, Level level) {
        return fits(templateIngredient(), input.template())
                && baseIngredient().test(input.base())
                && fits(additionIngredient(), input.addition());
    }

    private static boolean fits(Optional<Ingredient> ingredient, ItemStack stack) {
        return ingredient.map(i -> i.test(stack)).orElse(stack.isEmpty());
    }
}
