// Stand-in for Minecraft's PrimedTnt (lit TNT counting down its fuse): not the real host code.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.TNT, level);
        // The owner is ignored here; Minecraft keeps it.
        setPos(x, y, z);
    }

    /** Counts the fuse down; when it runs out the TNT goes off (the stand-in has no terrain) and is removed. */
    @Override
    public void tick() {
        super.tick();
        if (--fuse <= 0) {
            discard();
        }
    }
}
