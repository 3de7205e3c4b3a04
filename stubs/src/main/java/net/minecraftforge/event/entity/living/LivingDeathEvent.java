// Stand-in for Forge's LivingDeathEvent (fired when a living entity's health reaches 0; cancelling it keeps the entity alive): not the real host code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

/**
 * Carries no damage source, unlike Forge's.
 */
public class LivingDeathEvent {
    public static final CancellableEventBus<LivingDeathEvent> BUS = new CancellableEventBus<>();

    private final LivingEntity entity;

    public LivingDeathEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
