// Stand-in for Minecraft's DefaultAttributes (the species default attribute table): not the real host code.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    /**
     * Three types only; Minecraft has an entry for every living type.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.HAPPY_GHAST, AttributeSupplier.builder()
                    .add(Attributes.MAX_HEALTH, 20.0)
                    .add(Attributes.FLYING_SPEED, 0.05)
                    .build(),
            EntityType.PLAYER, AttributeSupplier.builder()
                    .add(Attributes.MAX_HEALTH, 20.0)
                    .build(),
            EntityType.PIG, AttributeSupplier.builder()
                    .add(Attributes.MAX_HEALTH, 10.0)
                    .build());

    private DefaultAttributes() {
    }

    /** The species defaults, or null for a type with no entry. */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }
}
