// Stand-in for Mojang's InputConstants (key codes and input kinds): not the real host code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_H = 72; // GLFW key code of H

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
