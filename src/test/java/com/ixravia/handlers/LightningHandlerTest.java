/*
 * Checks that an arrow shot near a ghast tagged legendary_lightning_upgrade brings lightning down
 * where the arrow comes to rest and on a mob near that spot. It ticks at most 40 times, stopping
 * when the first bolt appears.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class LightningHandlerTest {
    @Test
    void anArrowShotNearALegendaryGhastCallsLightningWhereItRestsAndOnMobsAroundIt() {
        Launcher game = GameBoot.fresh();
        ServerLevel level = game.player.level();
        HappyGhast ghast = GameBoot.ghast(0.5, 5.5, "legendary_lightning_upgrade");
        // This untagged ghast is the mob that the second bolt must strike.
        HappyGhast bystander = GameBoot.ghast(-7, -3);

        Arrow arrow = EntityType.ARROW.create(level, EntitySpawnReason.TRIGGERED);
        arrow.setOwner(game.player);
        arrow.setPos(game.player.getEyePosition(1.0f));
        arrow.setDeltaMovement(-1.5, 0, 0);
        level.addFreshEntity(arrow);

        List<LightningBolt> bolts = List.of();
        // The loop stops at the first tick that shows any bolt, so both bolts must appear in that
        // same tick.
        for (int i = 0; i < 40 && bolts.isEmpty(); i++) {
            game.tick();
            bolts = level.getEntitiesOfClass(LightningBolt.class, new AABB(-100, 0, -100, 100, 200, 100), e -> true);
        }
        // Positions are compared exactly, so the bolt must sit at the arrow's own resting
        // position.
        assertTrue(bolts.stream().anyMatch(bolt -> bolt.position().equals(arrow.position())));
        assertTrue(bolts.stream().anyMatch(bolt -> bolt.position().equals(bystander.position())));
    }
}
