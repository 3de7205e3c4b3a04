/*
 * A tagging item for one living entity type. Used on such an entity on the server, it adds a fixed
 * command tag to it, plays a charge sound and bursts snowflakes where the player's view meets the
 * entity. It then starts a 20-tick cooldown and spends one item unless the player has instant
 * build. Used in the air, it throws a projectile built by a supplied factory. Both paths read and
 * set the same stack cooldown, so either action blocks the other until it expires. The tooltip
 * adds one gray translated line.
 */
package com.ixravia.items;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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

public class TagUpgradeSnowball extends Item {

    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * This value sets both how far the particle origin is pulled back toward the player and the
     * scale of each particle's random offset.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    private static final double CLICK_REACH = 5.0;
    private static final double PROJECTILE_SPEED = 1.5;
    private static final int COOLDOWN_TICKS = 20;

    private final EntityType<? extends LivingEntity> targetType;
    /**
     * The factory is called once per throw with the current level; a null result makes the throw
     * fail.
     */
    private final Function<Level, Projectile> projectileFactory;
    /**
     * The tag is written to the entity's tag set, where commands can select on it.
     */
    private final String commandTag;
    private final String tooltipKey;

    public TagUpgradeSnowball(Properties settings, EntityType<? extends LivingEntity> targetType, Function<Level, Projectile> projectileFactory, String commandTag, String tooltipKey) {
        super(settings);
        this.targetType = targetType;
        this.projectileFactory = projectileFactory;
        this.commandTag = commandTag;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // Clicks on other entity types return PASS and are left to the game's other handlers.
        if (entity.getType() != this.targetType) return InteractionResult.PASS;

        Level world = user.level();
        // The client only swings the hand, and only when the stack is not cooling down; the server
        // does the work.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) user.swing(hand, true);
            return InteractionResult.CONSUME;
        }

        // While cooling down, the click is taken with no tag, sound or cost.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.CONSUME;

        // Adding a tag the entity already carries changes nothing, yet the cooldown and item cost
        // below still apply.
        entity.addTag(this.commandTag);

        // A null player here sends the sound to every nearby client, the user included.
        world.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            Vec3 start = user.getEyePosition(1.0f);
            Vec3 dir = user.getViewVector(1.0f);
            // The view ray runs 5 blocks from the eyes and is clipped against the entity's box to
            // find the point the player looked at.
            Vec3 end = start.add(dir.scale(CLICK_REACH));
            AABB bb = entity.getBoundingBox();
            Optional<Vec3> hitPos = bb.clip(start, end);
            // If the ray misses the box, the entity's centre at half height is used instead.
            Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
            // The origin is pulled 0.5 blocks back toward the player along the view direction.
            Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
            // There are 16 sends of one snowflake each, with random offsets in [-0.25, 0.25) for x
            // and z and in [0, 0.5) for y.
            for (int i = 0; i < PARTICLE_COUNT; ++i) {
                double ox = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                double oy = sw.getRandom().nextDouble() * PARTICLE_OUTWARD_OFFSET;
                double oz = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0.0);
            }
        }

        user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        // Players with instant build keep the stack; everyone else loses one item.
        if (!user.getAbilities().instabuild) stack.shrink(1);

        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // A cooling-down stack makes the throw fail on both sides.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0f);
            Projectile projectile = this.projectileFactory.apply(world);
            // A null factory result fails the throw before any cooldown or cost.
            if (projectile == null) return InteractionResult.FAIL;
            projectile.setOwner(user);
            // The projectile spawns one block ahead of the eyes along the unit look vector, moving
            // at 1.5 times that vector per tick.
            projectile.setPos(user.getX() + lookVec.x, user.getEyeY() + lookVec.y, user.getZ() + lookVec.z);
            projectile.setDeltaMovement(lookVec.x * PROJECTILE_SPEED, lookVec.y * PROJECTILE_SPEED, lookVec.z * PROJECTILE_SPEED);

            world.addFreshEntity(projectile);
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 1.0f, 0.5f);

            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            // The client skips this whole block and still returns SUCCESS; only the server spawns,
            // sets the cooldown and spends the item.
            if (!user.getAbilities().instabuild) stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // No hold animation is shown while the item is used.
        return ItemUseAnimation.NONE;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, net.minecraft.world.item.TooltipFlag type) {
        super.appendHoverText(stack, context, display, tooltip, type);
        // The configured key is shown in gray after any lines the base class adds.
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
