// Stand-in for Minecraft's LivingEntity (attributes, effects, health, damage, death): not the real host code.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    protected boolean dead;
    public boolean swinging;
    public InteractionHand swingingArm;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier defaults = DefaultAttributes.getSupplier(type);
        this.attributes = defaults != null ? defaults.createInstances() : new LinkedHashMap<>();
        this.health = getMaxHealth();
    }

    @Override
    @SuppressWarnings("unchecked")
    public EntityType<? extends LivingEntity> getType() {
        return (EntityType<? extends LivingEntity>) super.getType();
    }

    // ---- attributes ----

    /** The live attribute, or null when this entity does not have it. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        AttributeInstance inst = getAttribute(Attributes.MAX_HEALTH);
        return inst != null ? (float) inst.getValue() : 20.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** Lowers health by the amount; at 0 the entity dies unless a totem or a cancelled death saves it. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // No armor, resistance or post-hit invulnerability ticks apply here, unlike Minecraft, so
        // each call with a positive amount takes the full amount off.
        if (isRemoved() || dead || isDeadOrDying() || amount <= 0.0F) {
            return false;
        }
        setHealth(health - amount);
        hurtMarked = true;
        if (isDeadOrDying()) {
            onFatalDamage(source);
        }
        return true;
    }

    @Override
    public void kill(ServerLevel level) {
        if (isRemoved() || dead) {
            return;
        }
        setHealth(0.0F);
        onFatalDamage(damageSources().genericKill());
    }

    private void onFatalDamage(DamageSource source) {
        if (checkTotemDeathProtection(source)) {
            return;
        }
        die(source);
    }

    /** Posts LivingDeathEvent; a cancelled death leaves the entity in the world. Players stay (dead) until respawned. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (LivingDeathEvent.BUS.post(new LivingDeathEvent(this))) {
            return;
        }
        dead = true;
        if (!(this instanceof Player)) {
            remove();
        }
    }

    /** A totem of undying held in either hand is used up to stay alive. */
    protected boolean checkTotemDeathProtection(DamageSource source) {
        // The damage source is not checked, unlike Minecraft, where a source that bypasses
        // invulnerability, such as generic kill, gets past the totem; no item-used statistic is
        // awarded here either.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                setHealth(1.0F);
                removeAllEffects();
                addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                level().broadcastEntityEvent(this, (byte) 35);
                return true;
            }
        }
        return false;
    }

    // ---- hands ----

    public ItemStack getItemInHand(InteractionHand hand) {
        // Always empty here, unlike Minecraft, which returns the stack held in that hand, so the
        // totem check finds nothing unless a subclass overrides this.
        return ItemStack.EMPTY;
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
    }

    // ---- effects ----

    /** Adds the effect, or replaces a weaker/shorter one of the same kind; false when the current one is kept. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || (effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration()))) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    /** Each effect loses one tick; those that run out are gone. */
    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        tickEffects();
        if (health > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
        // air drag, so a pushed mob comes to rest
        Vec3 v = getDeltaMovement().scale(0.91);
        setDeltaMovement(v.lengthSqr() < 1.0E-5 ? Vec3.ZERO : v);
        swinging = false;
    }
}
