// Stand-in for Minecraft 1.20.1 + Forge 47 Player: equipment read through its Inventory, cooldowns, chat messages,
// dropped items and the display name computed through PlayerEvent.NameFormat.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final List<Component> messages = new ArrayList<>();
	private Component displayname;

	public Player(Level level, String name) {
		super(level, name);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory m_150109_() {
		return getInventory();
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public ItemCooldowns m_36335_() {
		return getCooldowns();
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.getSelected();
			case OFFHAND -> inventory.offhand.get(0);
			default -> inventory.armor.get(slot.getIndex());
		};
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND -> inventory.items.set(inventory.selected, stack);
			case OFFHAND -> inventory.offhand.set(0, stack);
			default -> inventory.armor.set(slot.getIndex(), stack);
		}
	}

	@Override
	public Iterable<ItemStack> getArmorSlots() {
		return inventory.armor;
	}

	public boolean isSecondaryUseActive() {
		return isShiftKeyDown();
	}

	public boolean m_36341_() {
		return isSecondaryUseActive();
	}

	public void displayClientMessage(Component message, boolean actionBar) {
		// Stores the message in a list and ignores actionBar, unlike Minecraft, which shows it in
		// chat or on the action bar.
		messages.add(message);
	}

	public void m_5661_(Component message, boolean actionBar) {
		displayClientMessage(message, actionBar);
	}

	public List<Component> getMessages() {
		return messages;
	}

	public void drop(ItemStack stack, boolean includeThrower) {
		// Adds a copy to the level's dropped list, unlike Minecraft, which spawns an item entity
		// and returns it.
		if (!stack.isEmpty())
			level.dropped.add(stack.copy());
		stack.setCount(0);
	}

	public void m_36176_(ItemStack stack, boolean includeThrower) {
		drop(stack, includeThrower);
	}

	@Override
	public Component getDisplayName() {
		if (displayname == null) {
			PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, getName());
			MinecraftForge.EVENT_BUS.post(event);
			displayname = event.getDisplayname();
		}
		return displayname;
	}

	public void refreshDisplayName() {
		displayname = null;
		getDisplayName();
	}

	// Minecraft's attack: the item's onLeftClickEntity may take the attack over; else the target is hurt and hurtEnemy runs.
	public void attack(Entity target) {
		ItemStack stack = getMainHandItem();
		if (!stack.isEmpty() && stack.getItem().onLeftClickEntity(stack, this, target))
			return;
		// Damage is 1 plus the sword's damage; Minecraft reads the attack damage attribute and
		// adds enchantment and critical bonuses.
		float damage = 1 + (stack.getItem() instanceof SwordItem sword ? sword.getDamage() : 0);
		if (target.hurt(level.damageSources().playerAttack(this), damage) && target instanceof LivingEntity living && !stack.isEmpty())
			stack.getItem().m_7579_(stack, living, this);
	}

	// Minecraft's start of gliding (jump pressed in mid-air): only when the chest piece says it can fly (Forge canElytraFly).
	public boolean tryToStartFallFlying() {
		ItemStack chest = getItemBySlot(EquipmentSlot.CHEST);
		if (!isFallFlying() && !chest.isEmpty() && chest.getItem().canElytraFly(chest, this)) {
			startFallFlying();
			return true;
		}
		return false;
	}

	@Override
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.tick();
		for (List<ItemStack> compartment : inventory.compartments)
			for (int i = 0; i < compartment.size(); i++)
				compartment.get(i).inventoryTick(level, this, i, compartment == inventory.items && i == inventory.selected);
		cooldowns.tick();
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}
}
