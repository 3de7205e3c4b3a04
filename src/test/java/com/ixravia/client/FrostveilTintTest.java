/*
 * Checks the frost tint end to end. A ghast tagged frostveil_upgrade is spawned near a pig, and
 * the game ticks. The model tint recorded for each entity in the next client frame then shows
 * whether the renderer mixin replaced the host's tint.
 */
package com.ixravia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.GameBoot;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class FrostveilTintTest {
    /** The model tint the next client frame draws the entity with, after the given game ticks. */
    private static int tintAfter(Launcher game, int ticks, Entity entity) {
        for (int i = 0; i < ticks; i++) {
            game.tick();
        }
        // The frame is rendered after the ticks, so it reads whatever tint state the ticks left.
        Minecraft.getInstance().renderFrame(0, 0);
        return Minecraft.getInstance().drawnEntities.get(entity).modelTint();
    }

    @Test
    void aFrozenMobIsDrawnFrostTintedUntilItLeavesTheVeil() {
        Launcher game = GameBoot.fresh();
        HappyGhast ghast = GameBoot.ghast(0.5, 3.5, "frostveil_upgrade");
        Pig pig = EntityType.PIG.create(game.player.level(), EntitySpawnReason.TRIGGERED);
        pig.setPos(10.5, 64, 3.5);
        game.player.level().addFreshEntity(pig);

        // The pig, 10 blocks east of the ghast, carries the mixin's FROST_TINT after two ticks.
        // The ghast itself keeps -1, the tint the mixin leaves in place.
        assertEquals(0xFFB8E0FF, tintAfter(game, 2, pig));
        assertEquals(-1, tintAfter(game, 0, ghast));
        // Moved 40 blocks away, the pig is back at -1 after ten ticks.
        pig.setPos(40.5, 64, 3.5);
        assertEquals(-1, tintAfter(game, 10, pig));
    }
}
