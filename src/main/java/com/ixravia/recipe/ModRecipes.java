/*
 * Holds the workbench recipe type and serializer. Each static field is filled inside a
 * RegisterEvent callback, and both are registered under happy_ghast:dried_ghast_workbench in their
 * separate registries. The fields stay null until the matching callback runs.
 * UpgradeWorkbenchRecipe.getType reads the type field, so recipe types are only meaningful after
 * registerRecipeType's callback.
 */
package com.ixravia.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraftforge.registries.RegisterEvent;

public final class ModRecipes {
    public static RecipeType<SmithingRecipe> UPGRADE_WORKBENCH_RECIPE_TYPE;
    public static RecipeSerializer<UpgradeWorkbenchRecipe> UPGRADE_WORKBENCH_RECIPE_SERIALIZER;
    private ModRecipes() {
    }

    public static void registerRecipeType(RegisterEvent event) {
        event.register(Registries.RECIPE_TYPE, helper -> {
            // Anonymous RecipeType: its identity is this single instance, and toString gives the
            // bare name.
            UPGRADE_WORKBENCH_RECIPE_TYPE = new RecipeType<SmithingRecipe>() {
                @Override
                public String toString() {
                    return "dried_ghast_workbench";
                }
            };
            helper.register(
                Identifier.fromNamespaceAndPath("happy_ghast", "dried_ghast_workbench"),
                UPGRADE_WORKBENCH_RECIPE_TYPE
            );
        });
    }

    public static void registerSerializer(RegisterEvent event) {
        event.register(Registries.RECIPE_SERIALIZER, helper -> {
            // Reuses the serializer instance built in UpgradeWorkbenchRecipe instead of creating
            // one, so getSerializer and the registry hand out the same object.
            UPGRADE_WORKBENCH_RECIPE_SERIALIZER = UpgradeWorkbenchRecipe.SERIALIZER;
            helper.register(
                Identifier.fromNamespaceAndPath("happy_ghast", "dried_ghast_workbench"),
                UPGRADE_WORKBENCH_RECIPE_SERIALIZER
            );
        });
    }
}
