/*
 * Checks that both the player riding a ghast tagged invisibility_upgrade and the ghast turn
 * invisible, and that the effect keeps being renewed over twenty ticks. It also checks that the
 * player loses it on the tick after dismounting.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class InvisibilityHandlerTest {
    @Test
    void riderAndGhastTurnInvisibleAndThePlayerReappearsOnDismount() {
        Launcher game = GameBoot.fresh();
        HappyGhast ghast = GameBoot.ghast(0.5, 0.5, "invisibility_upgrade");
        game.player.startRiding(ghast);
        RiderEffectsTest.tick(game, 2);
        // Rider and ghast each count down their own effect: a tick after it is applied, 9 of 10 are left.
        assertEquals(9, game.player.getEffect(MobEffects.INVISIBILITY).getDuration());
        // Eighteen more ticks outlast the ten-tick duration, so an effect still present here must
        // have been renewed.
        RiderEffectsTest.tick(game, 18);
        assertTrue(game.player.hasEffect(MobEffects.INVISIBILITY));
        assertTrue(ghast.hasEffect(MobEffects.INVISIBILITY));

        game.player.stopRiding();
        game.tick();
        assertFalse(game.player.hasEffect(MobEffects.INVISIBILITY));
    }
}
