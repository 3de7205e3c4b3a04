// Stand-in for Minecraft's BlockBehaviour (block base with its Properties): not the real host code.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    protected final ResourceKey<Block> key;

    protected BlockBehaviour(Properties properties) {
        this.key = properties.id;
    }

    public static class Properties {
        private ResourceKey<Block> id;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }
    }
}
