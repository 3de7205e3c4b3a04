// Stand-in for Minecraft's RecipeSerializer (a recipe's data-file codec and network codec): not the real host code.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class RecipeSerializer<T extends Recipe<?>> {
    /** The game's own serializers are registered when this class loads. */
    public static final RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = builtIn("crafting_shaped",
            new RecipeSerializer<>(ShapedRecipe.MAP_CODEC, ShapedRecipe.STREAM_CODEC));

    private final MapCodec<T> codec;

    /**
     * Ignores the stream codec, which the game's serializer keeps for the network.
     */
    public RecipeSerializer(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
        this.codec = codec;
    }

    private static <T extends Recipe<?>> RecipeSerializer<T> builtIn(String name, RecipeSerializer<T> serializer) {
        BuiltInRegistries.RECIPE_SERIALIZER.addBuiltIn(Identifier.withDefaultNamespace(name), serializer);
        return serializer;
    }

    public MapCodec<T> codec() {
        return codec;
    }
}
