// Stand-in for Minecraft's RecipeManager (the loaded recipes, searched in order): not the real host code.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    /** data/<namespace>/recipe/<path>.json */
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([a-z0-9_.-]+)/recipe/([a-z0-9_./-]+)\\.json");

    private final List<RecipeHolder<?>> recipes;

    public RecipeManager(List<RecipeHolder<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    public List<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    /** The first recipe of this type, in id order, that matches the input. */
    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes) {
            // The game returns no recipe for an empty input without testing any, but this stub
            // tests every recipe of the type against the input, empty or not.
            if (type != null && holder.value().getType() == type && ((T) holder.value()).matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }

    /** Stand-in only: loadFromClasspath with the thread's context class loader. */
    public static RecipeManager loadFromClasspath() {
        return loadFromClasspath(Thread.currentThread().getContextClassLoader());
    }

    /**
     * Stand-in only: reads every data/<ns>/recipe/*.json on the class path through the serializer
     * (BuiltInRegistries.RECIPE_SERIALIZER) named by its "type". Bad files are logged and skipped.
     */
    public static RecipeManager loadFromClasspath(ClassLoader loader) {
        TreeMap<String, String> files = new TreeMap<>(); // resource name -> id, sorted for a stable order
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                for (String name : listResources(root)) {
                    Matcher m = RECIPE_FILE.matcher(name);
                    if (m.matches()) {
                        files.putIfAbsent(name, m.group(1) + ":" + m.group(2));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list recipes", e);
        }
        RecipeSerializer<?> shaped = RecipeSerializer.SHAPED_RECIPE; // loading RecipeSerializer registers the game's serializers
        TreeMap<String, RecipeHolder<?>> byId = new TreeMap<>();
        files.forEach((name, id) -> {
            try (InputStream in = loader.getResourceAsStream(name);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                Identifier type = Identifier.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
                if (serializer == null) {
                    throw new IllegalArgumentException("Unknown recipe serializer " + type);
                }
                byId.put(id, new RecipeHolder<>(Identifier.parse(id), serializer.codec().decode(json)));
            } catch (RuntimeException | IOException e) {
                LOGGER.error("Skipping recipe {}: {}", id, e.getMessage());
            }
        });
        return new RecipeManager(new ArrayList<>(byId.values()));
    }

    /** Resource names ("data/...") under a "data" root that is a folder or lies in a jar. */
    private static List<String> listResources(URL root) throws IOException {
        List<String> names = new ArrayList<>();
        if ("file".equals(root.getProtocol())) {
            Path dir;
            try {
                dir = Path.of(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> walk = Files.walk(dir)) {
                walk.filter(Files::isRegularFile)
                        .forEach(p -> names.add("data/" + dir.relativize(p).toString().replace('\\', '/')));
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith("data/")) {
                        names.add(name);
                    }
                }
            }
        }
        return names;
    }
}
