/*
 * Defines a smithing-style recipe for the dried ghast workbench that always yields a fresh stack
 * from its result template and ignores what sits in the input slots. The map codec decodes it from
 * data, and the stream codec derived from that syncs it over the network. Both feed the SERIALIZER
 * that ModRecipes registers, while getType defers to the type ModRecipes creates at registration.
 */
package com.ixravia.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleSmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

public class UpgradeWorkbenchRecipe extends SimpleSmithingRecipe {
    /**
     * Field order must match the constructor's parameter order, because apply passes the decoded
     * values by position. Addition is optional, while template, base and result are required.
     */
    public static final MapCodec<UpgradeWorkbenchRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(
        instance -> instance.group(
                Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
                Ingredient.CODEC.fieldOf("template").forGetter(recipe -> recipe.template),
                Ingredient.CODEC.fieldOf("base").forGetter(recipe -> recipe.base),
                Ingredient.CODEC.optionalFieldOf("addition").forGetter(recipe -> recipe.addition),
                ItemStackTemplate.MAP_CODEC.fieldOf("result").forGetter(recipe -> recipe.result)
            )
            .apply(instance, UpgradeWorkbenchRecipe::new)
    );
    /**
     * Derived from the map codec, so the network form carries the same fields and needs registry
     * access to write ingredients and items.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpgradeWorkbenchRecipe> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec());
    public static final RecipeSerializer<UpgradeWorkbenchRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Ingredient template;
    private final Ingredient base;
    private final Optional<Ingredient> addition;
    private final ItemStackTemplate result;

    public UpgradeWorkbenchRecipe(Recipe.CommonInfo commonInfo, Ingredient template, Ingredient base, Optional<Ingredient> addition, ItemStackTemplate result) {
        super(commonInfo);
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput smithingRecipeInput) {
        // The SmithingRecipeInput is never read, so components on the base item are not carried
        // over to the output.
        return this.result.create();
    }

    public Optional<Ingredient> templateIngredient() {
        // The template is a required codec field, so it is wrapped unconditionally; a null
        // template would make Optional.of throw.
        return Optional.of(this.template);
    }

    public Ingredient baseIngredient() {
        return this.base;
    }

    public Optional<Ingredient> additionIngredient() {
        return this.addition;
    }

    public RecipeSerializer<UpgradeWorkbenchRecipe> getSerializer() {
        return SERIALIZER;
    }

    public RecipeType<SmithingRecipe> getType() {
        return ModRecipes.UPGRADE_WORKBENCH_RECIPE_TYPE;
    }

    protected PlacementInfo createPlacementInfo() {
        // Template and base are always given as present entries, while addition is passed as it is
        // and may be empty.
        return PlacementInfo.createFromOptionals(List.of(Optional.of(this.template), Optional.of(this.base), this.addition));
    }
}
