package com.ixravia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    public static synchronized Launcher game() {
        if (game == null) {
            PrintStream err = System.err;
            ByteArrayOutputStream captured = new ByteArrayOutputStream();
            System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
            try {
                game = Launcher.boot(Dist.CLIENT, Files.createTempDirectory("happy_ghast_test_world"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                System.setErr(err);
                bootLog = captured.toString(StandardCharsets.UTF_8);
                err.print(bootLog);
            }
        }
        return game;
    }

    public static String bootLog() {
        game();
        return bootLog;
    }
}
