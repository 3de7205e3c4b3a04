package com.ixravia.blocks;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Holds the mod's blocks. They are registered when this class loads, which registerModItems
 * triggers in the BLOCK pass; their items are registered in the later ITEM pass.
 */
public final class ModBlocks {
    public static final Block DRIED_GHAST_WORKBENCH = register("dried_ghast_workbench");
    public static final Block BELL_FLOWER_PLANT = register("bell_flower");

    private ModBlocks() {
    }

    private static Block register(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("happy_ghast", name);
        Block block = new Block(Block.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)));
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    public static void registerModItems() {}

    public static void registerBlockItems() {
        registerBlockItem(DRIED_GHAST_WORKBENCH);
        registerBlockItem(BELL_FLOWER_PLANT);
    }

    private static void registerBlockItem(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, properties));
    }
}
