/*
 * A mob 30 blocks from a ghast tagged detection_upgrade glows after one tick, but the player does
 * not. The mob stops glowing one tick after it is moved 60 blocks away.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class DetectionHandlerTest {
    @Test
    void mobsNearATaggedGhastGlowUntilTheyLeaveRange() {
        Launcher game = GameBoot.fresh();
        HappyGhast ghast = GameBoot.ghast(0.5, 3.5, "detection_upgrade");
        HappyGhast mob = GameBoot.ghast(30.5, 3.5);

        game.tick();
        assertTrue(mob.hasGlowingTag());
        assertFalse(game.player.hasGlowingTag());

        mob.setPos(60.5, 64, 3.5);
        game.tick();
        assertFalse(mob.hasGlowingTag());
    }
}
