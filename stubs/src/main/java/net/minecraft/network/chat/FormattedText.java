// Stand-in for Minecraft's FormattedText (text that can be read as a plain string): not the real host code.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
