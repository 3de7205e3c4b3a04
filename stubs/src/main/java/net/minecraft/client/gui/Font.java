// Stand-in for Minecraft's Font (text measuring and word wrapping, fixed advance per character): not the real host code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Every character advances this many pixels (glyph plus one pixel of spacing). */
    public static final int ADVANCE = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // Every code point counts as 6 pixels here, so "abc" is 18 wide; Minecraft's Font adds
        // each glyph's own advance instead.
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.plainText());
    }

    /** Word wrapping: breaks at spaces (or inside a word longer than a line) and at '\n'. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        Style style = text instanceof Component c ? c.getStyle() : Style.EMPTY;
        int perLine = Math.max(1, maxWidth / ADVANCE);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            int[] cps = paragraph.codePoints().toArray();
            int start = 0;
            while (true) {
                if (cps.length - start <= perLine) {
                    lines.add(FormattedCharSequence.forward(new String(cps, start, cps.length - start), style));
                    break;
                }
                int end = start + perLine; // first code point that does not fit
                int cut = -1;
                for (int i = end; i > start; i--) {
                    if (cps[i] == ' ') {
                        cut = i;
                        break;
                    }
                }
                if (cut < 0) { // one word wider than the line: break inside it
                    lines.add(FormattedCharSequence.forward(new String(cps, start, end - start), style));
                    start = end;
                } else {
                    lines.add(FormattedCharSequence.forward(new String(cps, start, cut - start), style));
                    start = cut + 1; // the space at the break is dropped
                }
            }
        }
        return lines;
    }
}
