/*
 * Gives an item two right-click actions: on an entity of the configured type it resets that
 * entity's maximum-health base to the species default times the multiplier, and elsewhere it
 * throws the configured projectile type. Both actions do their real work only on the server, then
 * start the same 20-tick cooldown on the stack and take one item unless the player has instant
 * build. The client side of the entity action only plays the swing animation. The tooltip shows
 * the configured key followed by one fixed extra line.
 */
package com.ixravia.items;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Wie HealthUpgradeSnowball, aber mit einer zusätzlichen festen Tooltip-Zeile.
 * Dieses Item verhält sich ansonsten identisch (Rechtsklick auf Entity setzt MAX_HEALTH neu; Nutzung wirft Projektil).
 */
public class HealthUpgradeSnowballTooltip extends Item {
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    /**
     * Used twice: as the distance the effect point is moved back toward the player, and as the
     * width of the random particle spread.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    /**
     * Length in blocks of the sight ray used only to place the particles, not to decide whether
     * the entity can be reached.
     */
    private static final double CLICK_REACH = 5.0;
    private static final double PROJECTILE_SPEED = 1.5D;

    /**
     * Applied to the species default rather than the current value, so repeated use does not
     * stack: a base of 20 with a multiplier of 2.5 always gives 50.
     */
    private final double multiplier;
    private final EntityType<? extends LivingEntity> targetType;
    private final EntityType<? extends Projectile> projectileType;
    private final String tooltipKey;

    /**
     * Shared by both actions, so one use blocks the other for 20 ticks, about one second at the
     * normal tick rate.
     */
    private static final int COOLDOWN_TICKS = 20;

    public HealthUpgradeSnowballTooltip(Properties settings, double multiplier, EntityType<? extends LivingEntity> targetType, EntityType<? extends Projectile> projectileType, String tooltipKey) {
        super(settings);
        this.multiplier = multiplier;
        this.targetType = targetType;
        this.projectileType = projectileType;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // Compared by identity, so only entities of exactly this type react; every other entity
        // gets PASS and its normal interaction.
        if (entity.getType() != this.targetType) {
            return InteractionResult.PASS;
        }
        Level world = user.level();
        // The client answers CONSUME even during cooldown, so it never passes on to other
        // interactions while the server decides.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) {
                user.swing(hand, true);
            }
            return InteractionResult.CONSUME;
        }
        // Wenn sich das Item im Cooldown befindet, abbrechen.
        if (user.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.CONSUME;
        }
        // The cast holds because the entity is a LivingEntity.
        EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) entity.getType();
        AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        AttributeInstance inst = entity.getAttribute(Attributes.MAX_HEALTH);
        // With no registered defaults or no MAX_HEALTH attribute nothing changes: no sound, no
        // cooldown, no item used, yet the result is still CONSUME.
        if (defaults != null && inst != null) {
            double speciesBase;
            try {
                speciesBase = defaults.getBaseValue(Attributes.MAX_HEALTH);
            } catch (Throwable t) {
                speciesBase = defaults.getValue(Attributes.MAX_HEALTH);
            }
            // Only the base is replaced; existing modifiers on the attribute still apply on top of
            // it.
            inst.setBaseValue(speciesBase * this.multiplier);
            world.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);
            if (world instanceof ServerLevel sw) {
                Vec3 start = user.getEyePosition(1.0F);
                Vec3 dir = user.getViewVector(1.0F);
                Vec3 end = start.add(dir.scale(CLICK_REACH));
                AABB bb = entity.getBoundingBox();
                // Intersects the 5-block sight ray with the target's box to find where the player
                // looked.
                Optional<Vec3> hitPos = bb.clip(start, end);
                // If the ray misses the box, the effect falls back to the entity's centre at half
                // height.
                Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
                Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
                for (int i = 0; i < PARTICLE_COUNT; i++) {
                    // Gives offsets in [-0.25, 0.25) sideways and [0, 0.5) upward, so the flakes
                    // rise rather than sink.
                    double ox = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    double oy = sw.getRandom().nextDouble() * PARTICLE_OUTWARD_OFFSET;
                    double oz = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0.0D);
                }
            }
            // Sofortigen Cooldown anwenden, bevor wir Items konsumieren.
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            // Creative players keep the item; others lose one per successful upgrade.
            if (!user.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // Wenn der Spieler das Item im Cooldown hält, sofort scheitern.
        if (user.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.FAIL;
        }
        // The client returns SUCCESS without spawning; the server creates the entity and consumes
        // the item.
        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0F);

            Projectile projectile = this.projectileType.create(world, EntitySpawnReason.SPAWN_ITEM_USE);
            // A failed creation returns FAIL before any cooldown or consumption.
            if (projectile == null) return InteractionResult.FAIL;

            projectile.setOwner(user);
            // Spawns one block along the view direction from eye height, so the projectile starts
            // clear of the player.
            projectile.setPos(user.getX() + lookVec.x, user.getEyeY() + lookVec.y, user.getZ() + lookVec.z);
            // Speed comes from scaling the unit view vector: looking straight along +x gives a
            // motion of (1.5, 0, 0) per tick.
            projectile.setDeltaMovement(lookVec.x * PROJECTILE_SPEED, lookVec.y * PROJECTILE_SPEED, lookVec.z * PROJECTILE_SPEED);
            world.addFreshEntity(projectile);

            world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 1.0F, 0.5F);

            // Cooldown auf das Item setzen und im Survival-Modus verbrauchen.
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Reports no use animation, since the item acts at once and is never held in use.
     */
    public net.minecraft.world.item.ItemUseAnimation getUseAnimation(ItemStack stack) {
        return net.minecraft.world.item.ItemUseAnimation.NONE;
    }

    // Tooltip mit zusätzlicher Varianten-Zeile
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, net.minecraft.world.item.component.TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag type) {
        super.appendHoverText(stack, context, display, tooltip, type);
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
        // Fixed key added after the configured one, so this item always shows two lines of its
        // own.
        tooltip.accept(Component.translatable("item.happy_ghast:legendary_happy_ghast_upgrade_tooltip_special_event").withStyle(ChatFormatting.GRAY));
    }
}
