// Stand-in for Minecraft's MouseButtonEvent (a mouse button at a GUI position): not the real host code.
package net.minecraft.client.input;

/** button: 0 left, 1 right, 2 middle. */
public record MouseButtonEvent(double x, double y, int button) {
}
