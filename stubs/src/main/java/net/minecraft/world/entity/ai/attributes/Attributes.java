// Stand-in for Minecraft's Attributes (the attribute constants the mod reads): not the real host code.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Only two of Minecraft's many attributes exist here.
 */
public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = new Holder<>(new Attribute("attribute.name.max_health", 1.0, 1024.0));
    public static final Holder<Attribute> FLYING_SPEED = new Holder<>(new Attribute("attribute.name.flying_speed", 0.0, 1024.0));

    private Attributes() {
    }
}
