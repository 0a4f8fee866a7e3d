/*
 * At the end of every player tick, while the player wears nox_armor_helmet in the "bomb" or "crow"
 * form, three render keys are written onto the helmet. They select a custom part texture on the
 * skin template. Other forms leave any keys written earlier unchanged.
 */
package callarel.procedures;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class NoxBombRenderProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			// Only the END phase is handled, so the keys are written once per tick after the
			// player's own update.
			execute(event, event.player);
		}
	}

	public static void execute(Entity entity) {
		// The public entry point has no event; the event argument is not read.
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("kamen_rider_zeztz:nox_armor_helmet"))) {
			if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128461_("form").equals("bomb")) {
				ItemStack stack = entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
				// The empty check keeps the tag writes off the shared empty stack when nothing is
				// worn.
				if (!stack.m_41619_()) {
					CompoundTag nbt = stack.m_41784_();
					nbt.m_128359_("extra_detail", "custom");
					nbt.m_128359_("custom_tex", "kamen_rider_zeztz:textures/entities/nox/bombpart.png");
					nbt.m_128359_("custom_template", "skin");
				}
			}
			if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128461_("form").equals("crow")) {
				ItemStack stack = entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
				if (!stack.m_41619_()) {
					CompoundTag nbt = stack.m_41784_();
					nbt.m_128359_("extra_detail", "custom");
					nbt.m_128359_("custom_tex", "kamen_rider_zeztz:textures/entities/nox/crowpart.png");
					nbt.m_128359_("custom_template", "skin");
				}
			}
		}
	}
}
