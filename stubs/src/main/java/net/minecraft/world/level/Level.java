// Stand-in for Minecraft's Level (a dimension's placed blocks, entities, time, sounds and events): not the real host code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new java.util.HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final Random random = new Random();
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();
    private final List<LevelEvent> levelEvents = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public Random getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    // ---- blocks: only those placed, everything else is air ----

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so nothing around the block is updated and nothing is sent
        // to clients, while in the game these bits decide both.
        BlockState old = state.is(Blocks.AIR) ? blocks.remove(pos) : blocks.put(pos, state);
        return old != state;
    }

    // ---- entities ----

    /** Adds an entity made for this level; false if it is already in it or was removed. */
    public boolean addFreshEntity(Entity entity) {
        // This stub refuses a second entity whose numeric id is already present, while the game
        // refuses one whose UUID is already in the level.
        if (entity.level() != this || entity.isRemoved() || entities.containsKey(entity.getId())) {
            return false;
        }
        entities.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        return true;
    }

    /** Called by Entity when it is removed. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.getId(), entity)) {
            entitiesByUuid.remove(entity.getUUID(), entity);
        }
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Entity getEntity(UUID uuid) {
        return entitiesByUuid.get(uuid);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities.values())) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities.values())) {
            if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- sounds and events: the stand-in records them in order ----

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Nothing is played here, the call is only recorded and except is ignored, while the game
        // sends the sound to players and leaves out except.
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(type, pos, data));
    }

    /** Stand-in only: sounds played so far. */
    public List<PlayedSound> getPlayedSounds() {
        return playedSounds;
    }

    /** Stand-in only: entity events (e.g. 35 = totem used) broadcast so far. */
    public List<EntityEvent> getEntityEvents() {
        return entityEvents;
    }

    /** Stand-in only: level events (e.g. 1044 = smithing table used) so far. */
    public List<LevelEvent> getLevelEvents() {
        return levelEvents;
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    public record EntityEvent(Entity entity, byte event) {
    }

    public record LevelEvent(int type, BlockPos pos, int data) {
    }
}
