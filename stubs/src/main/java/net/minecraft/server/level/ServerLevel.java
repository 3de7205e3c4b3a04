// Stand-in for Minecraft's ServerLevel (a server dimension that ticks its entities): not the real host code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    /** The stand-in records particle bursts instead of sending them; returns the count. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
        return count;
    }

    /** Stand-in only: particle bursts sent so far. */
    public List<SentParticles> getSentParticles() {
        return sentParticles;
    }

    /** One tick: game time advances and every entity not riding ticks, then its riders. */
    public void tick() {
        gameTime++;
        for (Entity e : getAllEntities()) {
            if (!e.isRemoved() && !e.isPassenger()) {
                e.tickWithPassengers();
            }
        }
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count,
                                double xDist, double yDist, double zDist, double speed) {
    }
}
