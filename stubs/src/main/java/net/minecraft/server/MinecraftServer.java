// Stand-in for Minecraft's MinecraftServer (levels, players, task queue, world folder, tick loop): not the real host code.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final RecipeManager recipeManager;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        // Only the overworld exists here, so getLevel for the nether or end gives null, unlike a
        // real server.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        this.recipeManager = RecipeManager.loadFromClasspath(); // recipe serializers are registered before the server starts
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    /** Queues a task for the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Stand-in only: a player named {@code name} joins in the overworld at (0.5, 64, 0.5). */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name);
        player.setPos(0.5, 64.0, 0.5);
        join(player);
        return player;
    }

    /**
     * Stand-in only: the player logs in with the data the world holds for them (the object keeps
     * it: inventory, position), e.g. again after {@link #leave}.
     */
    public void join(ServerPlayer player) {
        player.level().addFreshEntity(player);
        playerList.placeNewPlayer(player);
        PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Stand-in only: the player logs out; the player object keeps their data for a later join. */
    public void leave(ServerPlayer player) {
        playerList.getPlayers().remove(player);
        player.level().removeEntity(player);
    }

    /** Stand-in only: queued tasks, every level's entities (effects count down in their tick), then ServerTickEvent.Post. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) { // tasks queued while these run wait for the next tick
            tasks.poll().run();
        }
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(this));
    }
}
