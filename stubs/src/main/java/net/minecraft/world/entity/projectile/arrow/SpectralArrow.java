// Stand-in for Minecraft's SpectralArrow (the glowing arrow kind): not the real host code.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * No glowing effect on a hit here, unlike Minecraft.
 */
public class SpectralArrow extends AbstractArrow {
    public SpectralArrow(EntityType<? extends SpectralArrow> type, Level level) {
        super(type, level);
    }
}
