/*
 * Checks that a lethal hit on the player is cancelled by a nearby ghast with a totem tag, leaving
 * the player at one health point. The legendary ghast 20 blocks away also gives Regeneration II,
 * Absorption II and fire resistance and survives, while the basic one is used up. A ghast 40
 * blocks away saves no one.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class TotemProtectionHandlerTest {
    private static void hurtToDeath(ServerPlayer player) {
        // 100 damage is far above the player's health, so this hit kills unless something prevents
        // it.
        player.hurtServer(player.level(), player.level().damageSources().generic(), 100.0F);
    }

    @Test
    void nearbyTotemGhastSavesThePlayer() {
        Launcher game = GameBoot.fresh();
        ServerPlayer player = game.player;
        HappyGhast legendary = GameBoot.ghast(20.5, 0.5, "legendary_totem_upgrade");
        hurtToDeath(player);
        assertEquals(1.0F, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertEquals(1, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(legendary.isAlive());

        game = GameBoot.fresh();
        HappyGhast totem = GameBoot.ghast(20.5, 0.5, "totem_upgrade");
        hurtToDeath(player);
        assertEquals(1.0F, player.getHealth());
        assertFalse(totem.isAlive());

        game = GameBoot.fresh();
        GameBoot.ghast(40.5, 0.5, "legendary_totem_upgrade", "totem_upgrade");
        hurtToDeath(player);
        assertTrue(player.isDeadOrDying());
    }
}
