// Stand-in for Minecraft's HappyGhast (the rideable ghast the mod upgrades): not the real host code.
package net.minecraft.world.entity.animal.happyghast;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class HappyGhast extends LivingEntity {
    public HappyGhast(EntityType<? extends HappyGhast> type, Level level) {
        super(type, level);
    }
}
