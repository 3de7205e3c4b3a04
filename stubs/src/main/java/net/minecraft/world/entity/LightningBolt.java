// Stand-in for Minecraft's LightningBolt (a short-lived strike that hurts and ignites what is near): not the real host code.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // No fire is placed on blocks, unlike Minecraft's bolt.
        if (tickCount == 1 && level() instanceof ServerLevel server) {
            for (LivingEntity hit : server.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0), LivingEntity::isAlive)) {
                hit.igniteForSeconds(8.0F);
                hit.hurtServer(server, damageSources().lightningBolt(), 5.0F);
            }
        }
        if (--life < 0) {
            discard();
        }
    }
}
