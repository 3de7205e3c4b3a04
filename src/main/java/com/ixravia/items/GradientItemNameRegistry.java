/*
 * Gives selected items a multicoloured name in which each visible character gets its own colour,
 * sampled from a gradient palette. getStyledName looks the item up, strips legacy formatting codes
 * from the fallback name, and spreads the palette across the non-whitespace characters.
 * sampleVoidflare exposes one palette for callers that need the raw colours. GradientPalette
 * interpolates ARGB colours between ordered stops along a smoothstep curve.
 */
package com.ixravia.items;

import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class GradientItemNameRegistry {
    /**
     * Matches a section sign or an ampersand followed by one formatting code character (0-9, a-f,
     * k-o or r) in either case.
     */
    private static final Pattern LEGACY_FORMATTING = Pattern.compile("(?i)[\u00a7&][0-9A-FK-OR]");

    private static final GradientPalette LEGENDARY = new GradientPalette(
            new int[] {0xFFFFD54A, 0xFFFF9A1F, 0xFFFF4FA6, 0xFFFF55FF},
            new float[] {0.0F, 0.36F, 0.72F, 1.0F}
    );

    private static final GradientPalette SHINY = new GradientPalette(
            new int[] {0xFF2FF3FF, 0xFF9A6BFF, 0xFFFF55D6},
            new float[] {0.0F, 0.58F, 1.0F}
    );

    private static final GradientPalette CELESTIAL = new GradientPalette(
            new int[] {0xFF7CFFD4, 0xFF55D6FF, 0xFF4B6BFF, 0xFFC88BFF},
            new float[] {0.0F, 0.34F, 0.70F, 1.0F}
    );

    private static final GradientPalette EMBER = new GradientPalette(
            new int[] {0xFFFFE082, 0xFFFFB347, 0xFFFF7043, 0xFFFF6FAF},
            new float[] {0.0F, 0.30F, 0.68F, 1.0F}
    );

    private static final GradientPalette VERDANT = new GradientPalette(
            new int[] {0xFFC6FF6B, 0xFF7DFF72, 0xFF2FD6A2, 0xFF1FA6B8},
            new float[] {0.0F, 0.28F, 0.62F, 1.0F}
    );

    private static final GradientPalette ROYAL = new GradientPalette(
            new int[] {0xFFE8F1FF, 0xFF9BB7FF, 0xFF4A67FF, 0xFF8B5CFF},
            new float[] {0.0F, 0.24F, 0.66F, 1.0F}
    );

    private static final GradientPalette SUNSET = new GradientPalette(
            new int[] {0xFFFFF27A, 0xFFFFC56B, 0xFFFF7A7A, 0xFFFF4FD8},
            new float[] {0.0F, 0.26F, 0.63F, 1.0F}
    );

    private static final GradientPalette VOIDFLARE = new GradientPalette(
            new int[] {0xFFD8C1FF, 0xFFB05CFF, 0xFF5A4BFF, 0xFF72E0FF},
            new float[] {0.0F, 0.22F, 0.70F, 1.0F}
    );

    /**
     * Only the items listed here get a gradient; Map.ofEntries builds an immutable map and rejects
     * duplicate keys when the class loads.
     */
    private static final Map<Item, GradientPalette> ITEM_GRADIENTS = Map.ofEntries(
            Map.entry(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE),
            Map.entry(ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE, VOIDFLARE)
    );

    private GradientItemNameRegistry() {
    }

    /**
     * Progress outside 0 to 1 is clamped by the palette, so -0.5 gives the first colour.
     */
    public static int sampleVoidflare(float progress) {
        return VOIDFLARE.sample(progress);
    }

    public static Component getStyledName(ItemStack stack, Component fallback) {
        GradientPalette palette = ITEM_GRADIENTS.get(stack.getItem());
        if (palette == null) {
            return fallback;
        }

        // Only the plain text of the fallback is kept, so any styling it carried is replaced by
        // the gradient.
        String cleanText = sanitize(fallback.getString());
        // A name that is empty after stripping, such as one made only of codes, keeps the fallback
        // as given.
        if (cleanText.isBlank()) {
            return fallback;
        }

        return applyGradient(cleanText, palette);
    }

    private static String sanitize(String text) {
        // Besides the codes, every U+00C2 character is removed.
        return LEGACY_FORMATTING.matcher(text).replaceAll("")
                .replace("\u00c2", "");
    }

    private static Component applyGradient(String text, GradientPalette palette) {
        // Whitespace does not count, so the gradient spans only visible characters; "Ab c" has 3,
        // which get progress 0, 0.5 and 1.
        int visibleChars = (int) text.chars().filter(ch -> !Character.isWhitespace(ch)).count();
        if (visibleChars <= 0) {
            return Component.literal(text);
        }

        MutableComponent result = Component.empty();
        int visibleIndex = 0;

        for (int i = 0; i < text.length(); i++) {
            char current = text.charAt(i);
            if (Character.isWhitespace(current)) {
                // Whitespace is appended uncoloured and does not advance visibleIndex.
                result.append(Component.literal(String.valueOf(current)));
                continue;
            }

            // A single visible character takes the start colour, which avoids dividing by zero.
            float progress = visibleChars == 1 ? 0.0F : (float) visibleIndex / (visibleChars - 1);
            result.append(Component.literal(String.valueOf(current))
                    .withColor(palette.sample(progress)));
            visibleIndex++;
        }

        return result;
    }

    /**
     * Colours are ARGB ints paired index by index with stops, and sample walks the stops in array
     * order.
     */
    private record GradientPalette(int[] colors, float[] stops) {
        private GradientPalette(int[] colors, float[] stops) {
            // At least two colours are needed to form one segment.
            if (colors.length != stops.length || colors.length < 2) {
                throw new IllegalArgumentException("Gradient palette requires matching color and stop counts.");
            }

            this.colors = colors;
            this.stops = stops;
        }

        private int sample(float progress) {
            float clamped = Math.max(0.0F, Math.min(1.0F, progress));

            for (int i = 0; i < stops.length - 1; i++) {
                float startStop = stops[i];
                float endStop = stops[i + 1];
                // The first segment whose end stop reaches the progress is used. For VOIDFLARE at
                // 0.5, the segment from 0.22 to 0.70 gives a local value of (0.5 - 0.22) / 0.48 ≈
                // 0.583, which is smoothed to ≈ 0.624 and blends colour 1 toward colour 2.
                if (clamped <= endStop) {
                    // Equal stops make a zero-width segment; local is set to 0 there instead of
                    // dividing by zero.
                    float local = endStop == startStop ? 0.0F : (clamped - startStop) / (endStop - startStop);
                    return blend(colors[i], colors[i + 1], smooth(local));
                }
            }

            // Reached only when progress lies above the last stop, which can happen only if that
            // stop is below 1.
            return colors[colors.length - 1];
        }

        private static float smooth(float value) {
            // Smoothstep, 3v² - 2v³, maps 0, 0.5 and 1 to themselves and flattens near both ends,
            // so colours ease into and out of each stop.
            return value * value * (3.0F - 2.0F * value);
        }

        private static int blend(int from, int to, float progress) {
            // Unsigned shifts keep an alpha byte of 0xFF from sign-extending; each of the four
            // channels is interpolated separately and then repacked.
            int a = lerp((from >>> 24) & 0xFF, (to >>> 24) & 0xFF, progress);
            int r = lerp((from >>> 16) & 0xFF, (to >>> 16) & 0xFF, progress);
            int g = lerp((from >>> 8) & 0xFF, (to >>> 8) & 0xFF, progress);
            int b = lerp(from & 0xFF, to & 0xFF, progress);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }

        private static int lerp(int from, int to, float progress) {
            // Rounds to the nearest integer, so halfway from 92 to 75 gives 83.5, which becomes
            // 84.
            return Math.round(from + (to - from) * progress);
        }
    }
}
