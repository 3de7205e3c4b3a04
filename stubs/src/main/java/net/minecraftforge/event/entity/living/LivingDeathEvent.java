// Stand-in for Forge's LivingDeathEvent (fired when a living entity's health reaches 0; cancelling it keeps the entity alive): not the real host code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class LivingDeathEvent {
    public static final CancellableEventBus<LivingDeathEvent> BUS = new CancellableEventBus<>();

    private final LivingEntity entity;
    private final DamageSource source;

    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
