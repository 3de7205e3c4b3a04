// Stand-in for Minecraft's KeyMapping (a named key binding that counts presses): not the real host code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int defaultKey;
    private final Category category;
    private int clickCount;

    /**
     * Registers nothing here; Mojang's constructor also adds the mapping to its table of all key
     * mappings.
     */
    public KeyMapping(String name, InputConstants.Type type, int defaultKey, Category category) {
        this.name = name;
        this.type = type;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    /** True once per queued press, until the queue is drained. */
    public synchronized boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Stand-in only: the user pressed this key once (the real game counts key-down events). */
    public synchronized void press() {
        clickCount++;
    }

    @Override
    public String toString() {
        return name + " (" + type + " " + defaultKey + ", " + category.id() + ")";
    }

    public record Category(Identifier id) {
        private static final List<Category> CATEGORIES = new ArrayList<>();

        public static Category register(Identifier id) {
            synchronized (CATEGORIES) {
                for (Category c : CATEGORIES) {
                    if (c.id.equals(id)) {
                        throw new IllegalArgumentException("Key category already registered: " + id);
                    }
                }
                Category category = new Category(id);
                CATEGORIES.add(category);
                return category;
            }
        }
    }
}
