/*
 * Queues particle provider registrations and replays them when Forge fires
 * `RegisterParticleProvidersEvent`. The singleton's constructor subscribes one listener when the
 * class initializes. Each `register` call appends a consumer, and that listener applies every
 * queued consumer in insertion order.
 */
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleResources;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

public final class ParticleProviderRegistry {

    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();

    /**
     * Walked only when the event fires, so entries added after a firing miss that firing.
     */
    private final List<Consumer<RegisterParticleProvidersEvent>> pending = new ArrayList<>();

    private ParticleProviderRegistry() {
        RegisterParticleProvidersEvent.BUS.addListener(event -> pending.forEach(consumer -> consumer.accept(event)));
    }

    public static ParticleProviderRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type,
                                                     ParticleResources.SpriteParticleRegistration<T> registration) {
        // Sprite-set form, where the event supplies the sprites to the registration callback.
        pending.add(event -> event.registerSpriteSet(type, registration));
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type,
                                                     ParticleProvider<T> provider) {
        pending.add(event -> event.registerSpecial(type, provider));
    }
}
