// Stand-in for Minecraft's Pig (a plain mob that is no happy ghast): not the real host code.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in only: a mob for tests to aim upgrades at that are meant for happy ghasts alone. */
public class Pig extends LivingEntity {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }
}
