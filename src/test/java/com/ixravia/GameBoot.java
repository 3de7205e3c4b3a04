package com.ixravia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;

/**
 * Boots the game through the launcher once per test JVM, as the client distribution, and keeps
 * what was logged while it booted.
 */
public final class GameBoot {
    private static Launcher game;
    private static String bootLog;

    private GameBoot() {
    }

    /**
     * This is synchronized so the game boots only once even if test classes start in parallel. If
     * the boot throws, the field stays null and the next call tries again.
     */
    public static synchronized Launcher game() {
        if (game == null) {
            PrintStream err = System.err;
            ByteArrayOutputStream captured = new ByteArrayOutputStream();
            // Standard error is captured during the boot so that BootTest can search the boot log.
            System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
            try {
                game = Launcher.boot(Dist.CLIENT, Files.createTempDirectory("happy_ghast_test_world"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                // The finally block restores the stream and keeps the log even when the boot
                // fails. It then echoes the log, so the output still shows up.
                System.setErr(err);
                bootLog = captured.toString(StandardCharsets.UTF_8);
                err.print(bootLog);
            }
        }
        return game;
    }

    /**
     * The booted game with the world emptied of everything but the player, who stands unmounted
     * at the spawn point, respawned with full health, no effects, tags, cooldowns or items, and
     * no screen open.
     */
    public static Launcher fresh() {
        Launcher game = game();
        ServerPlayer player = game.player;
        player.stopRiding();
        // The list is copied before discarding, so that no entity is removed from the level while
        // its entities are being iterated.
        for (Entity entity : new ArrayList<Entity>(toList(player.level().getAllEntities()))) {
            if (entity != player) {
                entity.discard();
            }
        }
        player.setPos(0.5, 64, 0.5);
        player.setDeltaMovement(0, 0, 0);
        player.setYRot(0);
        player.setXRot(0);
        player.respawn();
        player.removeAllEffects();
        player.clearFire();
        new ArrayList<>(player.entityTags()).forEach(player::removeTag);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            player.getInventory().setItem(slot, ItemStack.EMPTY);
        }
        // 200 cooldown ticks end any item cooldown of up to 200 ticks.
        for (int i = 0; i < 200; i++) {
            player.getCooldowns().tick();
        }
        // A few ticks let the tick handlers forget what was removed.
        for (int i = 0; i < 5; i++) {
            game.tick();
        }
        // The screen is closed last, after the ticks, so any screen opened during those ticks is
        // closed as well.
        Minecraft.getInstance().setScreen(null);
        return game;
    }

    /** Stand-in setup shared by the tests: a happy ghast at (x, 64, z) in the player's level, carrying the tags. */
    public static HappyGhast ghast(double x, double z, String... tags) {
        ServerLevel level = game().player.level();
        HappyGhast ghast = EntityType.HAPPY_GHAST.create(level, EntitySpawnReason.TRIGGERED);
        ghast.setPos(x, 64, z);
        for (String tag : tags) {
            ghast.addTag(tag);
        }
        level.addFreshEntity(ghast);
        return ghast;
    }

    /**
     * Copies the level's entity iterable into a list.
     */
    private static List<Entity> toList(Iterable<Entity> entities) {
        List<Entity> list = new ArrayList<>();
        entities.forEach(list::add);
        return list;
    }

    public static String bootLog() {
        // This boots the game if it hasn't started yet, so the log is always filled in before it
        // is returned.
        game();
        return bootLog;
    }
}
