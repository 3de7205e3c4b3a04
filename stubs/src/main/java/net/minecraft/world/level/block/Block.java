// Stand-in for Minecraft's Block (a block kind with one default state): not the real host code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** The block item made for this block, or AIR. */
    @Override
    public Item asItem() {
        return BlockItem.byBlock(this);
    }

    private Identifier id() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return id != null ? id : key != null ? key.identifier() : null;
    }

    /** Translation key "block.<namespace>.<path>". */
    public String getDescriptionId() {
        Identifier id = id();
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        Identifier id = id();
        return id != null ? id.toString() : super.toString();
    }
}
