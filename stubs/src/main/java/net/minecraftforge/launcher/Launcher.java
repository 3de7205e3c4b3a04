// Stand-in for Forge's mod loader and the game's main loop: boots the mod as Forge would, then plays a few ticks. Not the real host code.
package net.minecraftforge.launcher;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PigRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    public static final String MOD_CLASS = "com.ixravia.Happy_Ghast";

    private static Launcher booted;

    public final Dist dist;
    public final Object mod;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
    public final Map<ParticleType<?>, Object> particleProviders = new LinkedHashMap<>();
    public final MinecraftServer server;
    public final ServerPlayer player;

    private Launcher(Dist dist, Path worldDir) throws ReflectiveOperationException {
        this.dist = dist;
        FMLEnvironment.dist = dist;
        var modBus = FMLJavaModLoadingContext.get().getModBusGroup();
        this.mod = Class.forName(MOD_CLASS).getConstructor().newInstance();

        for (Registry<?> registry : BuiltInRegistries.ALL) {
            registry.setOpen(true);
            try {
                RegisterEvent.getBus(modBus).post(new RegisterEvent(registry));
            } finally {
                registry.setOpen(false);
            }
        }
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent.getBus(modBus).post(new FMLClientSetupEvent());
            RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(keyMappings));
            // Only the pig gets a vanilla renderer in this stub, while the game binds one to every
            // vanilla entity type.
            renderers.put(EntityType.PIG, (EntityRendererProvider<Pig>) PigRenderer::new);
            EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers(renderers));
            Minecraft.getInstance().createEntityRenderers(renderers);
            RegisterParticleProvidersEvent.BUS.post(new RegisterParticleProvidersEvent(particleProviders));
        }

        Language.load();
        // The integrated server starts here at boot, while the real client starts it only when a
        // world is opened.
        this.server = dist == Dist.CLIENT ? new IntegratedServer(worldDir) : new MinecraftServer(worldDir);
        this.player = server.addPlayer("Player");
        if (dist == Dist.CLIENT) {
            LocalConnection.join(player);
            Minecraft.getInstance().joinWorld((IntegratedServer) server, player);
        }
    }

    /** Boots the game once per JVM; later calls return the same game. */
    public static synchronized Launcher boot(Dist dist, Path worldDir) {
        if (booted == null) {
            try {
                booted = new Launcher(dist, worldDir);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct " + MOD_CLASS, e);
            }
        } else if (booted.dist != dist) {
            throw new IllegalStateException("Already booted as " + booted.dist);
        }
        return booted;
    }

    /** One game tick: the server's, then on the client the client's. */
    public void tick() {
        // Server and client tick one after the other on this one thread, while the real client
        // runs its integrated server on a thread of its own.
        server.tick();
        if (dist == Dist.CLIENT) {
            Minecraft.getInstance().tick();
        }
    }

    public void printRegistrations(PrintStream out) {
        out.println("Distribution: " + dist);
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            List<Identifier> ids = registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft")).toList();
            out.println(registry.key().identifier() + " (" + ids.size() + "): " + ids);
        }
        if (dist == Dist.CLIENT) {
            out.println("key mappings: " + keyMappings.stream().map(KeyMapping::getName).toList());
            out.println("entity renderers: " + renderers.size());
            out.println("particle providers: " + particleProviders.keySet().stream()
                    .map(type -> BuiltInRegistries.PARTICLE_TYPE.getKey(type)).toList());
            out.println("menu screens: " + MenuScreens.registeredMenuTypes().stream()
                    .map(type -> BuiltInRegistries.MENU.getKey(type)).toList());
        }
    }

    public static void main(String[] args) throws IOException {
        Dist dist = List.of(args).contains("--server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        Path worldDir = Files.createTempDirectory("happy_ghast_world");
        Launcher game = boot(dist, worldDir);
        for (int i = 0; i < 20; i++) {
            game.tick();
        }
        game.printRegistrations(System.out);
        System.out.println("Stopped after 20 ticks; world folder " + worldDir);
    }
}
