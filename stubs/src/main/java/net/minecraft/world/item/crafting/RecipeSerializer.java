// Stand-in for Minecraft's RecipeSerializer (a recipe's data-file codec and network codec): not the real host code.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class RecipeSerializer<T extends Recipe<?>> {
    private final MapCodec<T> codec;

    public RecipeSerializer(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
        this.codec = codec;
    }

    public MapCodec<T> codec() {
        return codec;
    }
}
