/*
 * Keeps per-player text key/value data in the world folder, under happy_ghast/<player UUID>.txt.
 * Each public call first sanitizes the category and sub-key, then resolves the file. Under a
 * per-UUID lock it reads the whole file into a map sorted by category and then sub-key, reads or
 * changes that map, and for changes rewrites the file through a temp file and a move. query parses
 * a "category/subKey" or "category/subKey:value" string into a get or a put and reports the
 * outcome as text. Each stored entry is one "category/subKey=value" line.
 */
package com.ixravia.handlers;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUtil {

    private FileUtil() {}

    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-FileUtil");

    private static final String FOLDER_NAME = "happy_ghast";
    private static final String FILE_SUFFIX = ".txt";

    /**
     * Limits apply after disallowed characters are removed; longer text is cut to the limit, not
     * rejected.
     */
    private static final int MAX_CATEGORY_LEN = 60;
    private static final int MAX_SUBKEY_LEN   = 80;
    private static final int MAX_VALUE_LEN    = 500;

    /**
     * One lock object per player UUID, created on first use and never removed; it serializes
     * read-modify-write cycles for that player's file.
     */
    private static final ConcurrentHashMap<UUID, Object> FILE_LOCKS = new ConcurrentHashMap<>();

    /**
     * Read-modify-write: a null value is stored as an empty string. If the file exists but can't
     * be read, nothing is written, so the existing file is left untouched.
     */
    public static void put(ServerPlayer player, String category, String subKey, String value) {
        if (player == null) return;

        String c = sanitizeCategory(category);
        String s = sanitizeSubKey(subKey);
        // A key made only of disallowed characters, such as "!!", sanitizes to "" and makes the
        // call a no-op.
        if (c.isEmpty() || s.isEmpty()) return;

        String v = (value == null) ? "" : sanitizeValue(value);

        Path file = getPlayerFile(player);
        if (file == null) return;

        // The lock spans both read and write, so two puts for one player can't each read the old
        // map and lose the other's entry.
        synchronized (lockFor(player.getUUID())) {
            Map<EntryKey, String> map = readFileToMap(file);
            if (map == null) return;
            map.put(new EntryKey(c, s), v);
            writeMapToFile(file, map);
        }
    }

    /**
     * Reads the whole file on every call. The result is empty when the player is null, a key
     * sanitizes to empty, the file is unreadable, or the key is absent; a missing file counts as
     * absent.
     */
    public static Optional<String> get(ServerPlayer player, String category, String subKey) {
        if (player == null) return Optional.empty();

        String c = sanitizeCategory(category);
        String s = sanitizeSubKey(subKey);
        if (c.isEmpty() || s.isEmpty()) return Optional.empty();

        Path file = getPlayerFile(player);
        if (file == null) return Optional.empty();

        synchronized (lockFor(player.getUUID())) {
            Map<EntryKey, String> map = readFileToMap(file);
            if (map == null) return Optional.empty();
            if (!map.containsKey(new EntryKey(c, s))) return Optional.empty();
            // Values from readFileToMap are never null, so a present key yields its value, which
            // may be "".
            return Optional.ofNullable(map.get(new EntryKey(c, s)));
        }
    }

    /**
     * True for a present key even when its stored value is empty.
     */
    public static boolean has(ServerPlayer player, String category, String subKey) {
        return get(player, category, subKey).isPresent();
    }

    /**
     * The file is rewritten even when the key was absent. Any rewrite keeps only the parsed
     * entries, so hand-written comments and malformed lines are dropped.
     */
    public static void remove(ServerPlayer player, String category, String subKey) {
        if (player == null) return;

        String c = sanitizeCategory(category);
        String s = sanitizeSubKey(subKey);
        if (c.isEmpty() || s.isEmpty()) return;

        Path file = getPlayerFile(player);
        if (file == null) return;

        synchronized (lockFor(player.getUUID())) {
            Map<EntryKey, String> map = readFileToMap(file);
            if (map == null) return;
            map.remove(new EntryKey(c, s));
            writeMapToFile(file, map);
        }
    }

    /**
     * For example, "stats/kills:5" stores 5 and returns "OK", while "stats/kills" returns the
     * stored value or "NOT_FOUND". "OK" is returned without knowing whether the write reached the
     * file.
     */
    public static String query(ServerPlayer player, String input) {
        if (player == null) return "BAD_INPUT";
        if (input == null) return "BAD_INPUT";

        ParsedInput parsed = parseInput(input);
        if (!parsed.ok) return "BAD_INPUT";

        if (parsed.isSet) {
            put(player, parsed.category, parsed.subKey, parsed.value);
            return "OK";
        }

        Optional<String> val = get(player, parsed.category, parsed.subKey);
        return val.map(s -> s == null ? "" : s).orElse("NOT_FOUND");
    }

    /**
     * Regroups the flat sorted entries into category → (subKey → value); the LinkedHashMaps keep
     * the TreeMap's order. On failure it returns an immutable empty map.
     */
    public static Map<String, Map<String, String>> readAll(ServerPlayer player) {
        if (player == null) return Map.of();

        Path file = getPlayerFile(player);
        if (file == null) return Map.of();

        synchronized (lockFor(player.getUUID())) {
            Map<EntryKey, String> flat = readFileToMap(file);
            if (flat == null) return Map.of();

            Map<String, Map<String, String>> out = new LinkedHashMap<>();
            for (Map.Entry<EntryKey, String> e : flat.entrySet()) {
                out.computeIfAbsent(e.getKey().category, k -> new LinkedHashMap<>())
                        .put(e.getKey().subKey, e.getValue());
            }
            return out;
        }
    }

    /**
     * computeIfAbsent on the concurrent map hands every caller for the same UUID the same lock
     * object.
     */
    private static Object lockFor(UUID id) {
        return FILE_LOCKS.computeIfAbsent(id, k -> new Object());
    }

    /**
     * Creates the happy_ghast directory if needed on every call. Any exception is logged and
     * turned into null, which makes callers do nothing.
     */
    private static Path getPlayerFile(ServerPlayer player) {
        try {
            MinecraftServer server = player.level().getServer();
            if (server == null) return null;

            Path worldRoot = server.getWorldPath(LevelResource.ROOT);
            if (worldRoot == null) return null;

            Path dir = worldRoot.resolve(FOLDER_NAME);
            Files.createDirectories(dir);

            String fileName = player.getStringUUID() + FILE_SUFFIX;
            return dir.resolve(fileName);
        } catch (Exception e) {
            LOG.warn("[FileUtil] Could not resolve player file: {}", e.toString());
            return null;
        }
    }

    /**
     * A missing file gives an empty map; an unreadable one gives null, so callers read nothing and
     * write nothing over it.
     */
    private static Map<EntryKey, String> readFileToMap(Path file) {
        TreeMap<EntryKey, String> map = new TreeMap<>(); // deterministic order
        if (file == null) return map;
        if (!Files.exists(file)) return map;

        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.warn("[FileUtil] Read failed: {} ({})", file, e.toString());
            return null;
        }

        // Lines are stripped, and blank or '#' lines are skipped. The first '=' ends the key, so
        // values may contain '='.
        for (String raw : lines) {
            if (raw == null) continue;
            String line = raw.strip();
            if (line.isEmpty()) continue;
            if (line.startsWith("#")) continue;

            int eq = line.indexOf('=');
            if (eq < 0) continue;

            String keyPart = line.substring(0, eq).strip();
            String valPart = line.substring(eq + 1).strip();

            int slash = keyPart.indexOf('/');
            // Rejects a missing, leading or trailing slash, as in "a" or "/a" or "a/". Only the
            // first slash splits, and later slashes are removed by sanitizing: "cat/sub/x" gives
            // category "cat" and sub-key "subx".
            if (slash <= 0 || slash >= keyPart.length() - 1) continue;

            String category = sanitizeCategory(keyPart.substring(0, slash));
            String subKey   = sanitizeSubKey(keyPart.substring(slash + 1));
            if (category.isEmpty() || subKey.isEmpty()) continue;

            String value = sanitizeValue(valPart);

            // If a key appears twice, the later line wins.
            map.put(new EntryKey(category, subKey), value);
        }

        return map;
    }

    /**
     * Writes two header comment lines, then one line per entry in the map's order. Failures are
     * only logged, and callers are not told.
     */
    private static void writeMapToFile(Path file, Map<EntryKey, String> map) {
        if (file == null) return;

        // Two header lines plus one line per entry, with a minimum capacity of 4.
        List<String> out = new ArrayList<>(Math.max(4, map.size() + 2));
        out.add("# Happy Ghast: Upgrade Snowball - Player Data");
        out.add("# Intervention may impair functionality");

        for (Map.Entry<EntryKey, String> e : map.entrySet()) {
            EntryKey k = e.getKey();
            String v = e.getValue();
            if (v == null) v = "";
            out.add(k.category + "/" + k.subKey + "=" + v);
        }

        try {
            Path parent = file.getParent();
            if (parent != null) Files.createDirectories(parent);

            // Write to a temp file first, then move it over the real file.
            Path tmp = file.resolveSibling(file.getFileName().toString() + ".tmp");
            Files.write(
                    tmp,
                    out,
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING
            );

            try {
                // An atomic replace means a reader sees either the old or the new file; where the
                // file system can't do that, a plain replacing move is used instead.
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            LOG.warn("[FileUtil] Write failed: {} ({})", file, e.toString());
        }
    }

    /**
     * Any ':' makes the input a set, and the first colon splits it, so values may contain ':'. The
     * key part follows the same slash rules as file lines. Examples: " a/b : hi " sets a/b to
     * "hi", "a/b:" sets an empty value, and "a/b" is a read with a null value.
     */
    private static ParsedInput parseInput(String input) {
        String s = input.strip();
        if (s.isEmpty()) return ParsedInput.bad();

        boolean isSet = s.indexOf(':') >= 0;

        String left = s;
        String value = null;

        if (isSet) {
            int colon = s.indexOf(':');
            left = s.substring(0, colon).strip();
            value = s.substring(colon + 1).strip();
        }

        int slash = left.indexOf('/');
        if (slash <= 0 || slash >= left.length() - 1) return ParsedInput.bad();

        String category = sanitizeCategory(left.substring(0, slash));
        String subKey   = sanitizeSubKey(left.substring(slash + 1));

        if (category.isEmpty() || subKey.isEmpty()) return ParsedInput.bad();

        if (isSet) {
            if (value == null) value = "";
            value = sanitizeValue(value);
        }

        return new ParsedInput(true, isSet, category, subKey, value);
    }

    private static String sanitizeCategory(String s) {
        return sanitizeToken(s, MAX_CATEGORY_LEN);
    }

    private static String sanitizeSubKey(String s) {
        return sanitizeToken(s, MAX_SUBKEY_LEN);
    }

    /**
     * CR and LF become spaces so a value can't spill onto a new line of the file; the result is
     * then cut to 500 characters.
     */
    private static String sanitizeValue(String s) {
        if (s == null) return "";
        String v = s.replace("\r", " ").replace("\n", " ").strip();
        if (v.length() > MAX_VALUE_LEN) v = v.substring(0, MAX_VALUE_LEN);
        return v;
    }

    /**
     * Keeps only ASCII letters, digits, '_', '-' and '.', dropping everything else rather than
     * rejecting the input. For example, "my cat!" becomes "mycat". Truncation happens after
     * filtering.
     */
    private static String sanitizeToken(String s, int maxLen) {
        if (s == null) return "";
        String in = s.strip();
        if (in.isEmpty()) return "";

        StringBuilder sb = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            boolean ok =
                    (c >= 'a' && c <= 'z')
                            || (c >= 'A' && c <= 'Z')
                            || (c >= '0' && c <= '9')
                            || c == '_'
                            || c == '-'
                            || c == '.';
            if (ok) sb.append(c);
        }

        String out = sb.toString();
        if (out.length() > maxLen) out = out.substring(0, maxLen);
        return out;
    }

    /**
     * URLEncoder encodes spaces as '+', so they are turned into "%20".
     */
    private static String encSegment(String s) {
        String enc = URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
        return enc.replace("+", "%20");
    }

    /**
     * Lowercases and filters the input, then also removes '_', '-' and '.', so only letters and
     * digits remain. For example, "My_Mod" becomes "mymod". If nothing is left, the result is
     * "default".
     */
    private static String sanitizeNamespace(String ns) {
        String cleaned = sanitizeToken((ns == null ? "" : ns.toLowerCase(Locale.ROOT)), MAX_CATEGORY_LEN);
        cleaned = cleaned.replace("_", "");
        cleaned = cleaned.replace("-", "");
        cleaned = cleaned.replace(".", "");
        if (cleaned.isEmpty()) cleaned = "default";
        return cleaned;
    }

    /**
     * When ok is false, every other field is null; value is also null for reads.
     */
    private static final class ParsedInput {
        final boolean ok;
        final boolean isSet;
        final String category;
        final String subKey;
        final String value;

        private ParsedInput(boolean ok, boolean isSet, String category, String subKey, String value) {
            this.ok = ok;
            this.isSet = isSet;
            this.category = category;
            this.subKey = subKey;
            this.value = value;
        }

        static ParsedInput bad() {
            return new ParsedInput(false, false, null, null, null);
        }
    }

    /**
     * compareTo orders by category, then sub-key, which matches the record's field-wise equals, so
     * TreeMap lookups and equality agree.
     */
    private record EntryKey(String category, String subKey) implements Comparable<EntryKey> {
        @Override
        public int compareTo(EntryKey o) {
            int c = category.compareTo(o.category);
            if (c != 0) return c;
            return subKey.compareTo(o.subKey);
        }
    }
}
