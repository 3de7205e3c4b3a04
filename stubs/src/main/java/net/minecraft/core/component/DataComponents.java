// Stand-in for Minecraft's DataComponents (the item stack data kinds the mod uses): not the real host code.
package net.minecraft.core.component;

import net.minecraft.world.item.component.Fireworks;

public final class DataComponents {
    public static final DataComponentType<Fireworks> FIREWORKS = new DataComponentType<>("minecraft:fireworks");

    private DataComponents() {
    }
}
