// Stand-in for Minecraft's AttributeInstance (one entity's live value of an attribute): not the real host code.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    /**
     * Nothing is marked dirty here, unlike Minecraft.
     */
    public void setBaseValue(double value) {
        this.baseValue = value;
    }

    /** No modifiers in the stand-in: the base value clamped into the attribute's range. */
    public double getValue() {
        return attribute.value().sanitizeValue(baseValue);
    }
}
