// Stand-in for Minecraft's DyeColor (dye colours with a plain RGB each for fireworks): not the real host code.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0xFFFFFF),
    ORANGE(0xFF8000),
    LIGHT_BLUE(0x80C0FF),
    YELLOW(0xFFFF00),
    LIME(0x80FF00),
    CYAN(0x00FFFF),
    BLUE(0x0000FF),
    GREEN(0x008000),
    RED(0xFF0000);

    private final int fireworkColor;

    DyeColor(int fireworkColor) {
        this.fireworkColor = fireworkColor;
    }

    public int getFireworkColor() {
        return fireworkColor;
    }
}
