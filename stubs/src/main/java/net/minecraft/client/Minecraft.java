// Stand-in for Minecraft's Minecraft (the client: local player, current screen, task queue, connection, integrated server): not the real host code.
package net.minecraft.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /** The GUI-scaled window size every screen is laid out in. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Player player;
    public Screen screen;
    private ClientPacketListener connection;
    private IntegratedServer singleplayerServer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers = new HashMap<>();
    /** Stand-in only: each living entity the last frame drew, with its render state and model tint. */
    public final Map<Entity, DrawnEntity> drawnEntities = new LinkedHashMap<>();

    /** Stand-in only: what a frame drew of a living entity. */
    public record DrawnEntity(LivingEntityRenderState state, int modelTint) {
    }

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Queues the task; it runs at the start of the next client tick, on the thread that ticks the client. */
    public void execute(Runnable task) {
        // Always queued here; Mojang's execute can run the task at once when called on the client
        // thread.
        tasks.add(task);
    }

    /** Closes nothing itself: swaps the screen and lays the new one out at GUI_WIDTH x GUI_HEIGHT. */
    public void setScreen(Screen screen) {
        // Mojang's setScreen also calls removed() on the old screen and, for null with no world
        // loaded, shows the title screen; this stub does neither.
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Stand-in only: the local player joins the integrated server's world. */
    public void joinWorld(IntegratedServer server, Player player) {
        this.singleplayerServer = server;
        this.player = player;
        this.connection = new ClientPacketListener();
    }

    /** Stand-in only: one client tick — queued execute tasks, then ClientTickEvent.Post. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }

    /** Stand-in only: makes one renderer per entity type from the registered providers. */
    public void createEntityRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        providers.forEach((type, provider) -> entityRenderers.put(type, provider.create(new EntityRendererProvider.Context())));
    }

    /**
     * Stand-in only: draws one frame, the world's living entities (into drawnEntities), then the
     * current screen (background, then content); returns the screen's record, or null without a screen.
     */
    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        drawnEntities.clear();
        if (singleplayerServer != null) {
            for (Entity entity : singleplayerServer.overworld().getAllEntities()) {
                if (entityRenderers.get(entity.getType()) instanceof LivingEntityRenderer<?, ?> renderer) {
                    drawnEntities.put(entity, draw(renderer, (LivingEntity) entity));
                }
            }
        }
        if (screen == null) {
            return null;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractBackground(graphics, mouseX, mouseY, 0f);
        screen.extractRenderState(graphics, mouseX, mouseY, 0f);
        return graphics;
    }

    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity, S extends LivingEntityRenderState> DrawnEntity draw(LivingEntityRenderer<T, S> renderer, LivingEntity entity) {
        S state = renderer.createAndExtract((T) entity, 0f);
        return new DrawnEntity(state, renderer.modelTint(state));
    }
}
