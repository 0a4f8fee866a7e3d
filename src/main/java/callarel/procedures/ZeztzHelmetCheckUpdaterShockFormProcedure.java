/*
 * Runs at the end of each player tick and rewrites the worn helmet's "form" tag based on which
 * helmet is worn and the capsem texture path stored in its "capsem" tag, the path the knight
 * helmet tick procedure writes. The Zeztz helmet switches to "shock" or, five ticks later, to
 * "impactdarkness"; the Lord helmet switches from "extra" to "extrapanic".
 */
package callarel.procedures;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import callarel.CallaRelMod;

@Mod.EventBusSubscriber
public class ZeztzHelmetCheckUpdaterShockFormProcedure {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is handled, so the check runs once per tick, after the player's own
		// update.
		if (event.phase == TickEvent.Phase.END) {
			execute(event, event.player.m_9236_(), event.player);
		}
	}

	/**
	 * Lets other procedures run the same check with no event.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("kamen_rider_zeztz:zeztz_armor_helmet"))) {
			// The shock capsem sets the "shock" form at once, and only if the form differs.
			if ((entity instanceof LivingEntity _entGetArmor2 ? _entGetArmor2.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128461_("capsem").equals("kamen_rider_zeztz:textures/entities/capsem/zeztz/shock_capsem.png") && !((entity instanceof LivingEntity _entGetArmor3 ? _entGetArmor3.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_()
					.m_128461_("form").equals("shock"))) {
				(entity instanceof LivingEntity _entGetArmor5 ? _entGetArmor5.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", "shock");
			}
			if ((entity instanceof LivingEntity _entGetArmor6 ? _entGetArmor6.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128461_("capsem").equals("kamen_rider_zeztz:textures/entities/capsem/zeztz/darkness_capsem.png") && !((entity instanceof LivingEntity _entGetArmor7 ? _entGetArmor7.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_()
					.m_128461_("form").equals("impact"))) {
				// The darkness switch is delayed by 5 ticks, and the head slot is read again when
				// the task runs, so it changes whatever helmet is worn by then.
				CallaRelMod.queueServerWork(5, () -> {
					(entity instanceof LivingEntity _entGetArmor8 ? _entGetArmor8.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", "impactdarkness");
				});
			}
		}
		// The panic form is reached only from the "extra" form while the Lord helmet holds the
		// panic capsem.
		if ((entity instanceof LivingEntity _entGetArmor9 ? _entGetArmor9.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("kamen_rider_zeztz:lord_armor_helmet"))
				&& (((entity instanceof LivingEntity _entGetArmor10 ? _entGetArmor10.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128461_("capsem").equals("kamen_rider_zeztz:textures/entities/capsem/lord/panic_capsem.png")))
				&& (((entity instanceof LivingEntity _entGetArmor11 ? _entGetArmor11.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128461_("form").equals("extra")))) {
			(entity instanceof LivingEntity _entGetArmor12 ? _entGetArmor12.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", "extrapanic");
		}
	}
}
