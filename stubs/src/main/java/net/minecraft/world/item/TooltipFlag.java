// Stand-in for Minecraft's TooltipFlag (normal or advanced tooltips): not the real host code.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
