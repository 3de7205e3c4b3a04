// Stand-in for Minecraft's BlockState (a block placed in the world; the stand-in has no properties): not the real host code.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
