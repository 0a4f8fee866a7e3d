// Stand-in for Minecraft 1.20.1 + Forge 47 LivingEntity: health, effects that tick down, equipment (with
// LivingEquipmentChangeEvent when a slot changes, detected each tick as Minecraft does), knockback and elytra gliding.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;

public class LivingEntity extends Entity {
	private float health = 20;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
	private boolean fallFlying;
	private int fallFlyTicks;

	public LivingEntity(Level level, String name) {
		super(level, name);
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0, Math.min(getMaxHealth(), health));
	}

	/**
	 * Max health is fixed at 20 here; Minecraft reads it from the max health attribute, so raising
	 * that attribute's base value through getAttribute does not lift the cap that setHealth
	 * applies.
	 */
	public float getMaxHealth() {
		return 20;
	}

	public void heal(float amount) {
		if (health > 0)
			setHealth(health + amount);
	}

	public void m_5634_(float amount) {
		heal(amount);
	}

	@Override
	public boolean isAlive() {
		return health > 0;
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (!isAlive())
			return false;
		setHealth(health - amount);
		level.record(getName().getString() + " hurt by " + source.type() + " for " + amount);
		return true;
	}

	// As MobEffectInstance.update does: a stronger amplifier replaces the effect, the same amplifier only lengthens it,
	// a weaker one is refused (Minecraft keeps it hidden under the stronger one; the stand-in drops it).
	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance old = activeEffects.get(effect.getEffect());
		if (old != null && (effect.getAmplifier() < old.getAmplifier() || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration()))
			return false;
		activeEffects.put(effect.getEffect(), effect);
		return true;
	}

	public boolean m_7292_(MobEffectInstance effect) {
		return addEffect(effect);
	}

	public MobEffectInstance getEffect(MobEffect effect) {
		return activeEffects.get(effect);
	}

	public boolean hasEffect(MobEffect effect) {
		return activeEffects.containsKey(effect);
	}

	public List<MobEffectInstance> getActiveEffects() {
		return new ArrayList<>(activeEffects.values());
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public ItemStack m_6844_(EquipmentSlot slot) {
		return getItemBySlot(slot);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		setItemSlot(slot, stack);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public ItemStack m_21120_(InteractionHand hand) {
		return getItemInHand(hand);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public void m_21008_(InteractionHand hand, ItemStack stack) {
		setItemInHand(hand, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack m_21205_() {
		return getMainHandItem();
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public InteractionHand getUsedItemHand() {
		return InteractionHand.MAIN_HAND;
	}

	public InteractionHand m_7655_() {
		return getUsedItemHand();
	}

	public HumanoidArm getMainArm() {
		return HumanoidArm.RIGHT;
	}

	public HumanoidArm m_5737_() {
		return getMainArm();
	}

	public AttributeInstance getAttribute(Attribute attribute) {
		return attributes.computeIfAbsent(attribute, AttributeInstance::new);
	}

	/**
	 * Unlike Minecraft, knockback resistance does not scale the strength, no knockback event is
	 * posted, and the upward push is added even off the ground, where Minecraft keeps the vertical
	 * motion unchanged.
	 */
	public void knockback(double strength, double x, double z) {
		double length = Math.sqrt(x * x + z * z);
		if (strength <= 0 || length == 0)
			return;
		Vec3 motion = getDeltaMovement();
		setDeltaMovement(new Vec3(motion.x / 2 - x / length * strength, Math.min(0.4, motion.y / 2 + strength), motion.z / 2 - z / length * strength));
	}

	public void m_147240_(double strength, double x, double z) {
		knockback(strength, x, z);
	}

	public boolean isFallFlying() {
		return fallFlying;
	}

	public boolean m_21255_() {
		return isFallFlying();
	}

	public void startFallFlying() {
		fallFlying = true;
	}

	@Override
	public void tick() {
		super.tick();
		activeEffects.values().removeIf(effect -> !effect.tick());
		if (fallFlying) {
			ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
			fallFlying = !chest.isEmpty() && chest.getItem().canElytraFly(chest, this) && chest.getItem().elytraFlightTick(chest, this, ++fallFlyTicks);
		}
		if (!fallFlying)
			fallFlyTicks = 0;
		detectEquipmentUpdates();
	}

	private void detectEquipmentUpdates() {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
			ItemStack now = getItemBySlot(slot);
			if (!now.toString().equals(last.toString())) {
				MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
				lastEquipment.put(slot, now.copy());
			}
		}
	}
}
