// Stand-in for Minecraft's BlockItem (the item form of a block): not the real host code.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    /** Which item stands for each block, filled as block items are made. */
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** The item made for block, or AIR when it has none. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    /** Block items are named by their block's key. */
    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
