// Stand-in for Forge's EntityRenderersEvent (entity types are bound to renderer factories here): not the real host code.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class EntityRenderersEvent {
    private EntityRenderersEvent() {
    }

    /**
     * This stub registers entity renderers only, unlike Forge's RegisterRenderers event, which
     * also takes block entity renderers.
     */
    public static class RegisterRenderers {
        public static final EventBus<RegisterRenderers> BUS = new EventBus<>();

        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
            this.providers = providers;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }
    }
}
