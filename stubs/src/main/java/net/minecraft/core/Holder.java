// Stand-in for Minecraft's Holder (a reference to a registered value): not the real host code.
package net.minecraft.core;

public record Holder<T>(T value) {
}
