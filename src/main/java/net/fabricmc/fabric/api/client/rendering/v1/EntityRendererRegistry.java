/*
 * Collects entity renderer registrations in a static list and applies them all when Forge fires
 * `EntityRenderersEvent.RegisterRenderers`. The static block subscribes the listener when the
 * class is first initialized.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;

public final class EntityRendererRegistry {

    private static final List<Consumer<EntityRenderersEvent.RegisterRenderers>> PENDING = new ArrayList<>();

    static {
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(event -> PENDING.forEach(consumer -> consumer.accept(event)));
    }

    private EntityRendererRegistry() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type,
                                                   EntityRendererProvider<T> provider) {
        // A registration added after the event has fired is not applied for that firing.
        PENDING.add(event -> event.registerEntityRenderer(type, provider));
    }
}
