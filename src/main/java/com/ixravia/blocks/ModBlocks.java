/*
 * Creates the mod's two blocks under the happy_ghast namespace and, in a later separate call, one
 * block item for each under the same id. Both blocks go through register, which stamps the block's
 * registry key into fresh properties before the factory runs and then puts the result into the
 * block registry. registerBlockItems reads each block's id back from that registry, so it works
 * only after the fields have been initialised. The workbench block's only behaviour is opening the
 * upgrade workbench menu when used with an empty hand.
 */
package com.ixravia.blocks;

import com.ixravia.screen.UpgradeWorkbenchMenu;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Holds the mod's blocks. They are registered when this class loads, which registerModBlocks
 * triggers in the BLOCK pass; their items are registered in the later ITEM pass.
 */
public final class ModBlocks {
    public static final Block DRIED_GHAST_WORKBENCH = register("dried_ghast_workbench", properties -> new Block(properties) {
        // Using the workbench opens its menu on the server, tied to this block's position.
        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
            // Both sides return SUCCESS, so the client also treats the use as handled. Only the
            // server calls openMenu.
            if (!level.isClientSide()) {
                // ContainerLevelAccess.create binds the menu to this level and position. The title
                // is the block's translation key, so the screen shows the block's localised name.
                player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new UpgradeWorkbenchMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                        Component.translatable(getDescriptionId())));
            }
            return InteractionResult.SUCCESS;
        }
    });
    /**
     * A plain Block whose properties are the defaults plus its id.
     */
    public static final Block BELL_FLOWER_PLANT = register("bell_flower", Block::new);

    private ModBlocks() {
    }

    /**
     * Builds the id happy_ghast:name; for example, "bell_flower" becomes happy_ghast:bell_flower.
     * The factory gets default properties already carrying the block key for that id. The method
     * returns what Registry.register returns, so the field holds the registered instance.
     */
    private static Block register(String name, Function<Block.Properties, Block> factory) {
        Identifier id = Identifier.fromNamespaceAndPath("happy_ghast", name);
        Block block = factory.apply(Block.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)));
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    public static void registerModBlocks() {}

    /**
     * Each block needs its own line here, or it gets no item.
     */
    public static void registerBlockItems() {
        registerBlockItem(DRIED_GHAST_WORKBENCH);
        registerBlockItem(BELL_FLOWER_PLANT);
    }

    private static void registerBlockItem(Block block) {
        // The block's registry key becomes the item's id. For an unregistered block there is no
        // key to reuse, hence the order.
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
        Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, properties));
    }
}
