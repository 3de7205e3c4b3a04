package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixravia.GameBoot;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class FileUtilTest {
    @Test
    void keysAndValuesAreCleanedEntriesOutliveARestartAndQueryAnswers() {
        Launcher game = GameBoot.fresh();
        ServerPlayer player = game.player;

        FileUtil.put(player, " my cat! ", "sub/key", "first\nsecond");
        assertEquals(Optional.of("first second"), FileUtil.get(player, "mycat", "subkey"));
        FileUtil.put(player, "c".repeat(70), "k".repeat(90), "v".repeat(600));
        assertEquals(Optional.of("v".repeat(500)), FileUtil.get(player, "c".repeat(60), "k".repeat(80)));
        FileUtil.put(player, "!!!", "key", "never stored");
        assertFalse(FileUtil.readAll(player).values().stream().anyMatch(entries -> entries.containsValue("never stored")));

        MinecraftServer restarted = new MinecraftServer(game.server.getWorldPath(LevelResource.ROOT));
        ServerPlayer again = restarted.addPlayer(player.getName().getString());
        assertEquals(Optional.of("first second"), FileUtil.get(again, "mycat", "subkey"));

        assertEquals("OK", FileUtil.query(player, "quest/stage:2: the end"));
        assertEquals("2: the end", FileUtil.query(player, "quest/stage"));
        assertEquals("NOT_FOUND", FileUtil.query(player, "quest/missing"));
        for (String bad : new String[] {null, "  ", "stage", "/stage", "quest/", "!!!/stage:1"}) {
            assertEquals("BAD_INPUT", FileUtil.query(player, bad), String.valueOf(bad));
        }
    }
}
