package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.network.LocalConnection;

import org.junit.jupiter.api.Test;

/**
 * The test JVM's game is a client, so the dedicated server runs in a JVM of its own.
 */
class DedicatedServerTest {
    /** Starts the launcher with --server, then a remote client joins and an invisible ghast carries its player. */
    public static final class Server {
        /**
         * Runs in the child JVM started below; its stdout is all the test sees, so the last line
         * must match the pattern there.
         */
        public static void main(String[] args) throws Exception {
            Launcher.main(new String[] {"--server"});
            Launcher game = Launcher.boot(Dist.DEDICATED_SERVER, Path.of("unused")); // the game main booted
            // The client at the other end of the link, decoding what the server sends it; nothing has
            // been sent yet, so the channel is still to be built.
            List<ServerSender.S2CHappyGhastInvisHarnessPayload> received = new ArrayList<>();
            // Registered before the join, so any payload sent from the join onward is recorded.
            ClientPlayNetworking.registerGlobalReceiver(ServerSender.S2CHappyGhastInvisHarnessPayload.ID,
                    (payload, context) -> received.add(payload));
            LocalConnection.join(game.player);

            HappyGhast ghast = EntityType.HAPPY_GHAST.create(game.player.level(), EntitySpawnReason.TRIGGERED);
            ghast.setPos(0.5, 64, 0.5);
            game.player.level().addFreshEntity(ghast);
            ghast.addTag("invisibility_upgrade");
            game.player.startRiding(ghast);
            // Ten ticks give the server time to send; the test does not check which tick the
            // payload came on.
            for (int i = 0; i < 10; i++) {
                game.tick();
            }
            System.out.println("harness sync " + received + " for ghast " + ghast.getId());
        }
    }

    @Test
    void aDedicatedServerSendsTheHarnessSync() throws Exception {
        // Uses the same java binary and classpath as the test JVM; stderr is merged so the output
        // also holds stack traces.
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Server.class.getName())
                .redirectErrorStream(true).start();
        // readAllBytes returns only when the child closes its output, so the pipe is drained and
        // the 60-second wait starts after that.
        String output = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(server.waitFor(60, TimeUnit.SECONDS));

        assertEquals(0, server.exitValue(), output);
        assertTrue(output.contains("Distribution: DEDICATED_SERVER"), output);
        // The \1 backreference makes the payload's entityId equal the ghast's id; a second payload
        // in the list breaks the "]] for ghast" match.
        assertTrue(Pattern.compile("harness sync \\[S2CHappyGhastInvisHarnessPayload\\[entityId=(\\d+), hideHarness=true]] for ghast \\1")
                .matcher(output).find(), output);
    }
}
