package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class DetectionHandlerTest {
    @Test
    void mobsNearATaggedGhastGlowUntilTheyLeaveRange() {
        Launcher game = GameBoot.fresh();
        ServerLevel level = game.player.level();
        HappyGhast ghast = EntityType.HAPPY_GHAST.create(level, EntitySpawnReason.TRIGGERED);
        ghast.setPos(0.5, 64, 3.5);
        ghast.addTag("detection_upgrade");
        level.addFreshEntity(ghast);
        HappyGhast mob = EntityType.HAPPY_GHAST.create(level, EntitySpawnReason.TRIGGERED);
        mob.setPos(30.5, 64, 3.5);
        level.addFreshEntity(mob);

        game.tick();
        assertTrue(mob.hasGlowingTag());
        assertFalse(game.player.hasGlowingTag());

        mob.setPos(60.5, 64, 3.5);
        game.tick();
        assertFalse(mob.hasGlowingTag());
    }
}
