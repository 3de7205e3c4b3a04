/*
 * Exercises FileUtil's per-player key-value store. Section and key names are cleaned, newlines in
 * values become spaces, and long parts are cut. A section with nothing left after cleaning is not
 * stored. Entries are read back by a second server opened on the same world folder. A put on a
 * file that is not valid UTF-8 leaves its earlier entries in place.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class FileUtilTest {
    @Test
    void keysAndValuesAreCleanedAndEntriesOutliveARestart() throws IOException {
        Launcher game = GameBoot.fresh();
        ServerPlayer player = game.player;

        // Spaces and punctuation are dropped, so " my cat! " and "sub/key" are read back as mycat
        // and subkey. The newline in the value becomes a space.
        FileUtil.put(player, " my cat! ", "sub/key", "first\nsecond");
        assertEquals(Optional.of("first second"), FileUtil.get(player, "mycat", "subkey"));
        // The 70-, 90- and 600-character inputs are stored cut to 60, 80 and 500 characters.
        FileUtil.put(player, "c".repeat(70), "k".repeat(90), "v".repeat(600));
        assertEquals(Optional.of("v".repeat(500)), FileUtil.get(player, "c".repeat(60), "k".repeat(80)));
        // "!!!" keeps no character after cleaning, and the check on the raw file confirms the
        // value was not written.
        FileUtil.put(player, "!!!", "key", "never stored");
        Path file = game.server.getWorldPath(LevelResource.ROOT).resolve("happy_ghast/" + player.getStringUUID() + ".txt");
        assertFalse(Files.readString(file).contains("never stored"));

        // A new server on the same world folder reads the entry back, which shows it was written
        // to disk.
        MinecraftServer restarted = new MinecraftServer(game.server.getWorldPath(LevelResource.ROOT));
        ServerPlayer again = restarted.addPlayer(player.getName().getString());
        assertEquals(Optional.of("first second"), FileUtil.get(again, "mycat", "subkey"));

        // A file that can't be read as UTF-8 (a hand edit saved as Latin-1) is left as it is by a put.
        ServerPlayer edited = restarted.addPlayer("Edited");
        Path editedFile = file.resolveSibling(edited.getStringUUID() + ".txt");
        Files.write(editedFile, "note/by_hand=caf\u00e9\n".getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
        FileUtil.put(edited, "mycat", "subkey", "value");
        // The file is read as Latin-1 and must still hold the first_join_reward entry it had
        // before the hand edit.
        assertTrue(new String(Files.readAllBytes(editedFile), StandardCharsets.ISO_8859_1).contains("first_join_reward/received=yes"));
    }
}
