// Stand-in for Minecraft 1.20.1 AttributeInstance: an entity's base value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
	private double baseValue;

	public AttributeInstance(Attribute attribute) {
		this.baseValue = attribute.defaultValue();
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double value) {
		this.baseValue = value;
	}
}
