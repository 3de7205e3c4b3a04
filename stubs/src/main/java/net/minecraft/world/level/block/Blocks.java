// Stand-in for Minecraft's Blocks (the vanilla blocks the stand-in needs: air for empty positions): not the real host code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air");

    private Blocks() {
    }

    private static Block register(String name) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return BuiltInRegistries.BLOCK.addBuiltIn(key.identifier(), new Block(BlockBehaviour.Properties.of().setId(key)));
    }
}
