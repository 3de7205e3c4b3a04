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
 * Kleines Item, das bei einem Entity-Rechtsklick die MAX_HEALTH auf den Standardwert der Spezies mal einem Faktor setzt
 * und beim Rechtsklick (Nutzung) das konfigurierte Projektil aus der Hand wirft.
 *
 * Mechanik:
 * - Rechtsklick auf ein Entity: setzt MAX_HEALTH neu (base * multiplier)
 * - Rechtsklick (in die Luft oder auf Block): wirft ein schnelles Projektil
 */
public class HealthUpgradeSnowball extends Item {
    // Klangvolumen beim Partikel/Impact-Effekt
    private static final float IMPACT_VOLUME = 1.3F;
    // Abspielgeschwindigkeit (Pitch)
    private static final float IMPACT_PITCH = 1.0F;
    // Versatz der Partikel leicht nach außen
    private static final double PARTICLE_OUTWARD_OFFSET = 0.5;
    // Anzahl der Partikel beim Aufschlag
    private static final int PARTICLE_COUNT = 16;
    // Maximale Reichweite für das Trefferziel bei Rechtsklick auf Entity
    private static final double CLICK_REACH = 5.0;
    /**
     * Initial speed in blocks per tick along the unit look vector, so the thrown projectile starts
     * at 1.5 blocks per tick in any direction.
     */
    private static final double PROJECTILE_SPEED = 1.5D;

    // Faktor, um den die MAX_HEALTH multipliziert wird
    private final double multiplier;
    // Ziel-Entitytyp, auf das das Item wirksam ist
    private final EntityType<? extends LivingEntity> targetType;
    // Projektiltyp, den das Item beim Rechtsklick verschießt
    private final EntityType<? extends Projectile> projectileType;
    // Schlüssel für übersetzbaren Tooltip-Text (unten genutzt)
    private final String tooltipKey;

    /**
     * Shared by both actions, so a throw also blocks the entity upgrade for 20 ticks and vice
     * versa.
     */
    private static final int COOLDOWN_TICKS = 20;

    public HealthUpgradeSnowball(Properties settings, double multiplier, EntityType<? extends LivingEntity> targetType, EntityType<? extends Projectile> projectileType, String tooltipKey) {
        super(settings);
        this.multiplier = multiplier;
        this.targetType = targetType;
        this.projectileType = projectileType;
        this.tooltipKey = tooltipKey;
    }

    // Rechtsklick auf ein Entity: wirkt nur auf den im Konstruktor festgelegten Entitytyp
    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // Falls dies nicht das Ziel ist, normal durchreichen
        if (entity.getType() != this.targetType) {
            // PASS lets other interactions on this entity run; a different type, even a subtype,
            // is never upgraded.
            return InteractionResult.PASS;
        }
        Level world = user.level();
        if (world.isClientSide()) {
            // Schlag-Animation clientseitig ausführen, aber nicht während des Cooldowns.
            if (!user.getCooldowns().isOnCooldown(stack)) {
                user.swing(hand, true);
            }
            // The client only animates and reports CONSUME; the health change, cooldown and shrink
            // all happen on the server.
            return InteractionResult.CONSUME;
        }
        // Wenn sich das Item noch im Cooldown befindet, früh abbrechen.
        if (user.getCooldowns().isOnCooldown(stack)) {
            // Returning CONSUME rather than PASS keeps a cooled-down click from falling through to
            // use() and throwing a projectile.
            return InteractionResult.CONSUME;
        }
        // Maximalwert ausgehend vom Standardwert der Spezies neu setzen
        EntityType<? extends LivingEntity> livingType = (EntityType<? extends LivingEntity>) entity.getType();
        // Takes the species default, not the entity's current base, so repeated use never stacks:
        // a base of 20 with multiplier 2.0 always gives 40.
        AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        AttributeInstance inst = entity.getAttribute(Attributes.MAX_HEALTH);
        // With no default supplier or no MAX_HEALTH attribute nothing changes, no item is used and
        // no cooldown starts, yet CONSUME is still returned.
        if (defaults != null && inst != null) {
            double speciesBase;
            try {
                // getValue in the fallback includes default modifiers, so the fallback can differ
                // from the plain base value.
                speciesBase = defaults.getBaseValue(Attributes.MAX_HEALTH);
            } catch (Throwable t) {
                // Fallback auf den berechneten Attributwert
                speciesBase = defaults.getValue(Attributes.MAX_HEALTH);
            }
            // Only the maximum is set; current health is not raised here.
            inst.setBaseValue(speciesBase * this.multiplier);
            // Klangfeedback
            world.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);
            // Kleine Schneeflocken-Partikel zur visuellen Bestätigung
            if (world instanceof ServerLevel sw) {
                Vec3 start = user.getEyePosition(1.0F);
                Vec3 dir = user.getViewVector(1.0F);
                Vec3 end = start.add(dir.scale(CLICK_REACH));
                // Benutze den Ziel-Bounding-Box-Clip als Annäherung für den Trefferpunkt
                AABB bb = entity.getBoundingBox();
                // The ray spans CLICK_REACH blocks from the eyes; when it misses the box the
                // particles fall back to the entity's mid-height centre.
                Optional<Vec3> hitPos = bb.clip(start, end);
                Vec3 base = hitPos.orElse(new Vec3(entity.getX(), entity.getY(0.5), entity.getZ()));
                // Pulls the burst half a block back toward the player so it shows in front of the
                // hit surface rather than inside the entity.
                Vec3 fx = base.add(dir.normalize().scale(-PARTICLE_OUTWARD_OFFSET));
                for (int i = 0; i < PARTICLE_COUNT; i++) {
                    double ox = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    double oy = sw.getRandom().nextDouble() * PARTICLE_OUTWARD_OFFSET;
                    double oz = (sw.getRandom().nextDouble() - 0.5) * PARTICLE_OUTWARD_OFFSET;
                    // Count 1 with nonzero offsets spreads each flake randomly: x and z within
                    // plus or minus 0.25, y upward up to 0.5.
                    sw.sendParticles(ParticleTypes.SNOWFLAKE, fx.x, fx.y, fx.z, 1, ox, oy, oz, 0.0D);
                }
            }
            // Sofortigen Cooldown anwenden, bevor wir Items konsumieren.
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            // Verbrauch für Survival
            if (!user.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResult.CONSUME;
    }

    // Rechtsklick in die Luft oder auf einen Block: werfe ein schnelles Projektil
    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // Wenn das Item im Cooldown ist, sofort scheitern.
        if (user.getCooldowns().isOnCooldown(stack)) {
            // FAIL on either side stops the throw while the shared cooldown runs.
            return InteractionResult.FAIL;
        }
        if (!world.isClientSide()) {
            Vec3 lookVec = user.getViewVector(1.0F);

            // Erzeuge das Projektil aus der übergebenen EntityType (generisch)
            Projectile projectile = this.projectileType.create(world, EntitySpawnReason.SPAWN_ITEM_USE);
            // If the type cannot be created, nothing is consumed and no cooldown starts.
            if (projectile == null) return InteractionResult.FAIL;

            projectile.setOwner(user);
            // Spawned one block along the look vector from eye height so it does not start inside
            // the thrower.
            projectile.setPos(user.getX() + lookVec.x, user.getEyeY() + lookVec.y, user.getZ() + lookVec.z);
            // Generischer Schuss: Geschwindigkeit anhand Blickrichtung berechnen
            projectile.setDeltaMovement(lookVec.x * PROJECTILE_SPEED, lookVec.y * PROJECTILE_SPEED, lookVec.z * PROJECTILE_SPEED);
            world.addFreshEntity(projectile);

            // Feedback
            world.playSound(null, user.getX(), user.getY(), user.getZ(),
                    SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 1.0F, 0.5F);

            // Cooldown setzen und Verbrauch im Survival
            user.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            if (!user.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        // SUCCESS is returned on the client too, so the hand swings before the server has spawned
        // anything.
        return InteractionResult.SUCCESS;
    }

    public net.minecraft.world.item.ItemUseAnimation getUseAnimation(ItemStack stack) {
        return net.minecraft.world.item.ItemUseAnimation.NONE;
    }
    // Übersetzbarer Tooltip, angezeigt unter dem Itemnamen
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, net.minecraft.world.item.component.TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag type) {
        super.appendHoverText(stack, context, display, tooltip, type);
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
