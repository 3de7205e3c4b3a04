// Stand-in for Minecraft's Style (a text colour, or none): not the real host code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb);
    }

    /**
     * Only the colour is kept, so bold, italic and the rest are lost, unlike Minecraft.
     */
    public Style applyFormat(ChatFormatting formatting) {
        return new Style(formatting.getColor());
    }
}
