// Stand-in for Minecraft's Attribute (a named, ranged entity stat such as max health): not the real host code.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double minValue;
    private final double maxValue;

    public Attribute(String descriptionId, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** Clamps a value into this attribute's range. */
    public double sanitizeValue(double value) {
        // This clamps like Minecraft's RangedAttribute, not its plain Attribute.
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
