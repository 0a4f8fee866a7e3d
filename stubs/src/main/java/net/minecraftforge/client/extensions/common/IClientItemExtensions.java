// Stand-in for Forge 47 net.minecraftforge.client.extensions.common.IClientItemExtensions (an item's client hooks,
// handed to Item.initializeClient's consumer and read back through Item.getRenderPropertiesInternal()).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
	IClientItemExtensions DEFAULT = new IClientItemExtensions() {
	};

	static IClientItemExtensions of(ItemStack stack) {
		return of(stack.getItem());
	}

	static IClientItemExtensions of(Item item) {
		return item != null && item.getRenderPropertiesInternal() instanceof IClientItemExtensions e ? e : DEFAULT;
	}

	default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
		return original;
	}

	/** The item's own renderer, or null when the item is drawn from its model (stand-in: Forge returns vanilla's). */
	default BlockEntityWithoutLevelRenderer getCustomRenderer() {
		return null;
	}
}
