// Stand-in for Minecraft's Component (chat/screen text: literal or translated, with style and siblings): not the real host code.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** This component's own text, without siblings. */
    String contents();

    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();
}
