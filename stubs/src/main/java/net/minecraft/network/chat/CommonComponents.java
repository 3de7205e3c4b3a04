// Stand-in for Minecraft's CommonComponents (shared button labels): not the real host code.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {
    }
}
