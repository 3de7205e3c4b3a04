// Stand-in for Minecraft's Language: the en_us strings of every assets/<ns>/lang/en_us.json on the class path. Not the real host code.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    /**
     * This stub starts with only these two strings; the game's language holds every vanilla en_us
     * string.
     */
    private static final String[] BUILT_IN = {"gui.done", "Done", "container.inventory", "Inventory"};
    private static Language instance;

    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        for (int i = 0; i < BUILT_IN.length; i += 2) {
            strings.put(BUILT_IN[i], BUILT_IN[i + 1]);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /** Reads the lang files again (the launcher calls this once resources are on the class path). */
    public static synchronized Language load() {
        Language language = new Language();
        try {
            var roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                language.readNamespaces(root);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
        instance = language;
        return language;
    }

    private void readNamespaces(URL assetsRoot) throws IOException {
        // Assets inside jar files are skipped, and only en_us is read, whatever language the game
        // would have selected; a later namespace overwrites an earlier one with the same key.
        if (!"file".equals(assetsRoot.getProtocol())) {
            return;
        }
        try {
            java.nio.file.Path dir = java.nio.file.Path.of(assetsRoot.toURI());
            try (var namespaces = java.nio.file.Files.list(dir)) {
                for (java.nio.file.Path ns : namespaces.toList()) {
                    java.nio.file.Path file = ns.resolve("lang/en_us.json");
                    if (java.nio.file.Files.isRegularFile(file)) {
                        try (Reader reader = new InputStreamReader(java.nio.file.Files.newInputStream(file), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
