/*
 * An upgrade item for one living entity type. Used on such an entity on the server, it sets the
 * entity's flying-speed base to the species default times a fixed multiplier, plays a charge sound
 * and bursts snowflakes where the player's view meets the entity. It then starts a cooldown and
 * spends one item unless the player has instant build. Used in the air, it throws a projectile of
 * a configured type instead. Both paths check and set the same stack cooldown, so a throw blocks
 * the upgrade for the next 20 ticks and the reverse. The tooltip adds two gray translated lines.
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

public class SpeedUpgradeSnowballTooltip extends Item {

    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * This value is used twice: as the distance the particle origin is pulled back toward the
     * player, and as the scale of each particle's random offset.
     */
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    private static final int PARTICLE_COUNT = 16;
    /**
     * This is the length in blocks of the view ray tested against the entity's box to place the
     * particles.
     */
    private static final double CLICK_REACH = 5.0;
    /**
     * It multiplies the unit look vector, so a thrown projectile starts at 1.5 blocks per tick.
     */
    private static final double PROJECTILE_SPEED = 1.5;
    private static final int COOLDOWN_TICKS = 20;

    /**
     * The multiplier is applied to the species default flying speed, never to the entity's current
     * value.
     */
    private final double multiplier;
    private final EntityType<? extends LivingEntity> targetType;
    private final EntityType<? extends Projectile> projectileType;
    private final String tooltipKey;

    public SpeedUpgradeSnowballTooltip(Properties settings, double multiplier, EntityType<? extends LivingEntity> targetType, EntityType<? extends Projectile> projectileType, String tooltipKey) {
        super(settings);
        this.multiplier = multiplier;
        this.targetType = targetType;
        this.projectileType = projectileType;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // Other entity types get PASS, which leaves the click to the game's other handlers.
        if (entity.getType() != this.targetType) return InteractionResult.PASS;

        Level world = user.level();
        // The client only shows the swing, and only when the stack is not cooling down; the real
        // effect runs on the server.
        if (world.isClientSide()) {
            if (!user.getCooldowns().isOnCooldown(stack)) user.swing(hand, true);
            return InteractionResult.CONSUME;
        }

        // A stack that is cooling down takes the click with no effect and no cost.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.CONSUME;

        // The cast is needed because the default-attribute lookup takes a living entity type; the
        // type has just matched targetType, which is bounded to living entities.
        EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) entity.getType();
        AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        AttributeInstance inst = entity.getAttribute(Attributes.FLYING_SPEED);

        // Without registered defaults or a flying-speed attribute nothing changes, and the click
        // still returns CONSUME with no cooldown and no item spent.
        if (defaults != null && inst != null) {
            double speciesBase;
            // If reading the registered base value throws, the supplier's computed value is used,
            // and a throw from that fallback is not caught. Example: a default of 0.05 with
            // multiplier 2.0 gives 0.1, and a second use gives 0.1 again.
            try {
                speciesBase = defaults.getBaseValue(Attributes.FLYING_SPEED);
            } catch (Throwable t) {
                speciesBase = defaults.getValue(Attributes.FLYING_SPEED);
            }

            // Scale from the species default so repeated upgrades don't stack
            inst.setBaseValue(speciesBase * this.multiplier);

            // With a null player, the sound is sent to every nearby client, the user included.
            world.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

            if (world instanceof ServerLevel sw) {
                Vec3 start = user.getEyePosition(1.0f);
                Vec3 dir = user.getViewVector(1.0f);
                // A ray from the eyes, 5 blocks along the view direction, is clipped against the
                // entity's box to find where the player was looking at it.
                Vec3 end = start.add(dir.scale(CLICK_REACH));
                AABB bb = entity.getBoundingBox();
                Optional<Vec3> hitPos = bb.clip(start, end);
                // When the ray misses the box, the burst falls back to the entity's centre at half
                // its height.
                Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
                // The origin is moved 0.5 blocks back along the view direction, toward the player,
                // so the burst sits in front of the surface that was hit.
                Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
                // Each of the 16 sends carries one snowflake with its own random offsets: x and z
                // in [-0.25, 0.25), y in [0, 0.5), and zero speed.
                for (int i = 0; i < PARTICLE_COUNT; ++i) {
                    double ox = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    double oy = sw.getRandom().nextDouble() * PARTICLE_OUTWARD_OFFSET;
                    double oz = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0.0);
                }
            }

            // Cooldown and cost follow only a successful upgrade; players with instant build keep
            // the stack intact.
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // During cooldown the throw fails on both sides.
        if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.FAIL;

        // Only the server spawns the projectile; the client just returns SUCCESS.
        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0f);
            Projectile projectile = this.projectileType.create(world, EntitySpawnReason.SPAWN_ITEM_USE);
            // If the type cannot be created, the throw fails without cooldown or cost.
            if (projectile == null) return InteractionResult.FAIL;
            projectile.setOwner(user);
            // The projectile spawns one block ahead of the eyes along the unit look vector;
            // looking straight along +x puts it at x+1 at eye height.
            projectile.setPos(user.getX() + lookVec.x, user.getEyeY() + lookVec.y, user.getZ() + lookVec.z);
            projectile.setDeltaMovement(lookVec.x * PROJECTILE_SPEED, lookVec.y * PROJECTILE_SPEED, lookVec.z * PROJECTILE_SPEED);

            world.addFreshEntity(projectile);
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 1.0f, 0.5f);

            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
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
        // The configured line comes first, then a fixed line whose key is the same for every
        // instance of this class.
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("item.happy_ghast:legendary_happy_ghast_upgrade_tooltip_special_event").withStyle(ChatFormatting.GRAY));
    }
}
