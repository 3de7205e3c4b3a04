// Stand-in for Forge's part of mixin loading (starts Mixin with the mod's configs before the game's classes load): not the real host code.
package net.minecraftforge.launcher.mixin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in only: a Java agent (-javaagent on the start command's and the tests' JVM) that starts
 * Mixin through {@link HostMixinService} on the launcher's side, adds the configs named by
 * META-INF/mods.toml and hands every class the application class loader defines to Mixin's
 * transformer.
 */
public final class MixinAgent {
    private MixinAgent() {
    }

    /** The agent's argument is the launcher's: "--server" for a dedicated server, else the client. */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(args != null && args.contains("--server")
                ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        for (String config : configNames()) {
            Mixins.addConfiguration(config);
        }
        // Mixin leaves moving on to the default phase to its host.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new MixinClassTransformer(HostMixinService.transformer));
    }

    /** The config of each [[mixins]] table in every META-INF/mods.toml on the class path. */
    private static List<String> configNames() throws IOException {
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                String table = "";
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.strip();
                    if (line.startsWith("[")) {
                        table = line;
                    } else if (table.equals("[[mixins]]") && line.matches("config\\s*=.*")) {
                        names.add(line.substring(line.indexOf('=') + 1).strip().replace("\"", ""));
                    }
                }
            }
        }
        return names;
    }

    private record MixinClassTransformer(IMixinTransformer transformer) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            // Mixin's own classes and ASM load while it transforms; they are never targets.
            if (loader != ClassLoader.getSystemClassLoader() || className == null || redefined != null
                    || className.startsWith("org/spongepowered/") || className.startsWith("org/objectweb/")) {
                return null;
            }
            String name = className.replace('/', '.');
            try {
                byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                return transformed == bytes ? null : transformed;
            } catch (Throwable t) {
                // The JVM drops a transformer's exceptions silently; the game would stop here.
                System.err.println("Mixin failed to transform " + name);
                t.printStackTrace();
                return null;
            }
        }
    }
}
