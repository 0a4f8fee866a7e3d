// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ArmorItem: armour of a material for one equipment slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
	protected final ArmorMaterial material;
	protected final Type type;

	public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
		// Only limits stacks to one; Minecraft also sets the durability from the material.
		super(properties.stacksTo(1));
		this.material = material;
		this.type = type;
	}

	public ArmorMaterial getMaterial() {
		return material;
	}

	public Type getType() {
		return type;
	}

	public EquipmentSlot getEquipmentSlot() {
		return type.getSlot();
	}

	public int getDefense() {
		return material.m_7366_(type);
	}

	public enum Type {
		HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

		private final EquipmentSlot slot;

		Type(EquipmentSlot slot) {
			this.slot = slot;
		}

		public EquipmentSlot getSlot() {
			return slot;
		}

		public EquipmentSlot m_266308_() {
			return getSlot();
		}
	}
}
