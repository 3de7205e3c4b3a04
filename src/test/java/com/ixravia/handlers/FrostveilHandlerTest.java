/*
 * Checks the frostveil upgrade over server ticks. Within one tick, a mob in reach of a tagged
 * ghast is fully frozen, slowed and stopped, while the ghast, its rider and the player are left
 * alone. The client is told to tint the mob until the tag is removed. A second test shows that a
 * mob 25 blocks away is reached only once the legendary tag is added.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;
import com.ixravia.screen.ClientReceiver;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class FrostveilHandlerTest {
    @Test
    void mobsNearATaggedGhastAreFrozenAndTintedOnTheClient() {
        Launcher game = GameBoot.fresh();
        ServerLevel level = game.player.level();
        HappyGhast ghast = GameBoot.ghast(0.5, 3.5, "frostveil_upgrade");
        HappyGhast mob = EntityType.HAPPY_GHAST.create(level, EntitySpawnReason.TRIGGERED);
        // This is 15 blocks from the ghast along x, which the basic veil still reaches.
        mob.setPos(15.5, 64, 3.5);
        // The mob starts out moving, so the test can see its motion cleared to zero.
        mob.setDeltaMovement(0.4, 0, 0);
        level.addFreshEntity(mob);
        HappyGhast rider = EntityType.HAPPY_GHAST.create(level, EntitySpawnReason.TRIGGERED);
        level.addFreshEntity(rider);
        rider.startRiding(ghast);

        game.tick();
        // Frozen ticks equal to the freeze threshold mean the mob is fully frozen after a single
        // tick.
        assertEquals(mob.getTicksRequiredToFreeze(), mob.getTicksFrozen());
        assertTrue(mob.hasEffect(MobEffects.SLOWNESS));
        assertEquals(Vec3.ZERO, mob.getDeltaMovement());
        assertEquals(0, ghast.getTicksFrozen());
        assertEquals(0, rider.getTicksFrozen());
        assertFalse(game.player.hasEffect(MobEffects.SLOWNESS));
        assertTrue(ClientReceiver.happyghast$shouldTintFrostveil(mob.getId()));

        ghast.removeTag("frostveil_upgrade");
        // Ten ticks give the server time to tell the client to drop the tint once the tag is gone.
        for (int i = 0; i < 10; i++) {
            game.tick();
        }
        assertFalse(ClientReceiver.happyghast$shouldTintFrostveil(mob.getId()));
    }

    @Test
    void theLegendaryVeilReachesFartherThanTheBasicOne() {
        Launcher game = GameBoot.fresh();
        ServerLevel level = game.player.level();
        HappyGhast ghast = GameBoot.ghast(0.5, 3.5, "frostveil_upgrade");
        HappyGhast mob = GameBoot.ghast(25.5, 3.5);

        game.tick();
        assertFalse(mob.hasEffect(MobEffects.SLOWNESS));
        ghast.addTag("legendary_frostveil_upgrade");
        game.tick();
        assertTrue(mob.hasEffect(MobEffects.SLOWNESS));
    }
}
