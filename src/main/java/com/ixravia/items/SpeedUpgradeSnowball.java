/*
 * Raises a target creature's flying speed when the item is used on it, and otherwise throws a
 * configured projectile entity. Right-clicking a matching entity goes through
 * interactLivingEntity. On the server, that sets the flying speed base to the species default
 * times the multiplier, plays a sound, sprays snowflakes at the clicked point, starts a cooldown
 * and spends one item. Right-clicking elsewhere goes through use, which spawns the projectile.
 * Both paths share the same per-item cooldown and keep the stack intact for players in instabuild
 * mode.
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
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SpeedUpgradeSnowball extends Item {
    // Impact volume / pitch when player successfully hits the target
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * Used twice: as the distance the particle origin is pulled back toward the player, and as the
     * width of the random spread around it.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    private static final double CLICK_REACH = 5.0;
    private static final double PROJECTILE_SPEED = 1.5;
    /**
     * At the standard 20 ticks per second this is one second, set after both an upgrade and a
     * throw.
     */
    private static final int COOLDOWN_TICKS = 20;
    private final double multiplier;
    private final EntityType<? extends LivingEntity> targetType;
    private final EntityType<? extends Projectile> projectileType;
    private final String tooltipKey;

    public SpeedUpgradeSnowball(Properties settings, double multiplier, EntityType<? extends LivingEntity> targetType, EntityType<? extends Projectile> projectileType, String tooltipKey) {
        super(settings);
        this.multiplier = multiplier;
        this.targetType = targetType;
        this.projectileType = projectileType;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // Other entity types get PASS so their normal interaction handling continues.
        if (entity.getType() != this.targetType) return InteractionResult.PASS;
        Level world = user.level();

        // The client only swings the arm for feedback and reports CONSUME; every state change
        // happens on the server.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) user.swing(hand, true);
            return InteractionResult.CONSUME;
        }

        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.CONSUME;

        EntityType<? extends LivingEntity> livingType = entity.getType();
        AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        AttributeInstance inst = entity.getAttribute(Attributes.FLYING_SPEED);
        // Without species defaults or a flying speed attribute nothing changes and no item is
        // spent.
        if (defaults == null || inst == null) return InteractionResult.CONSUME;

        double speciesBase;
        // If reading the default base value throws, the supplier's computed value is used instead.
        try {
            speciesBase = defaults.getBaseValue(Attributes.FLYING_SPEED);
        } catch (Throwable t) {
            speciesBase = defaults.getValue(Attributes.FLYING_SPEED);
        }
        // Based on the species default, not the current base, so repeated uses set the same value
        // instead of compounding.
        double newBase = speciesBase * this.multiplier;
        inst.setBaseValue(newBase);

        world.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            Vec3 start = user.getEyePosition(1.0F);
            Vec3 dir = user.getViewVector(1.0F);
            Vec3 end = start.add(dir.scale(CLICK_REACH));
            AABB bb = entity.getBoundingBox();
            // The ray runs CLICK_REACH blocks from the eyes. If it misses the box, the effect
            // falls back to the entity's centre at half its height.
            Optional<Vec3> hitPos = bb.clip(start, end);
            Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
            Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // x and z offsets fall in [-0.25, 0.25) and y in [0, 0.5), so each single-particle
                // call gets a different spread.
                double ox = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                double oy = sw.getRandom().nextDouble() * PARTICLE_OUTWARD_OFFSET;
                double oz = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0);
            }
        }

        user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        if (!user.getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0F);
            // If creation returns null, FAIL is returned and the item is kept.
            Projectile projectile = this.projectileType.create(world, EntitySpawnReason.SPAWN_ITEM_USE);
            if (projectile == null) return InteractionResult.FAIL;
            projectile.setOwner(user);
            // Starts one block ahead of the eyes along the unit view vector so it does not spawn
            // inside the player.
            projectile.setPos(user.getX() + lookVec.x, user.getEyeY() + lookVec.y, user.getZ() + lookVec.z);
            // Velocity is 1.5 blocks per tick in the look direction.
            projectile.setDeltaMovement(lookVec.x * PROJECTILE_SPEED, lookVec.y * PROJECTILE_SPEED, lookVec.z * PROJECTILE_SPEED);
            world.addFreshEntity(projectile);
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 1.0F, 0.5F);
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) stack.shrink(1);
        }
        // The client also returns SUCCESS, although only the server spawns the projectile.
        return InteractionResult.SUCCESS;
    }

    @Override
    public net.minecraft.world.item.ItemUseAnimation getUseAnimation(ItemStack stack) {
        return net.minecraft.world.item.ItemUseAnimation.NONE;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag type) {
        super.appendHoverText(stack, context, display, tooltip, type);
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
