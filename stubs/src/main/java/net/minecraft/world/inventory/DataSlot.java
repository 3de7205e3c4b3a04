// Stand-in for Minecraft's DataSlot (one int a menu shares with its screen): not the real host code.
package net.minecraft.world.inventory;

public class DataSlot {
    private int value;

    public static DataSlot standalone() {
        return new DataSlot();
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
