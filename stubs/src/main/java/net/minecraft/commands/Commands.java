// Stand-in for Minecraft 1.20.1 Commands: understands the one command the mod sends,
// /effect give @p <effect> <seconds> <amplifier> <hideParticles>, given to the player nearest the source.
package net.minecraft.commands;

import java.util.Comparator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
	public int performPrefixedCommand(CommandSourceStack source, String command) {
		String[] args = command.replaceFirst("^/", "").trim().split("\\s+");
		if (args.length < 4 || !args[0].equals("effect") || !args[1].equals("give") || !args[2].equals("@p")) {
			source.level().record("unknown command: " + command);
			return 0;
		}
		ResourceLocation id = ResourceLocation.tryParse(args[3]);
		MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
		Player target = source.level().players().stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).orElse(null);
		if (effect == null || target == null) {
			source.level().record("command failed: " + command);
			return 0;
		}
		try {
			// Minecraft also takes the word infinite for seconds; here it is a parse failure.
			int seconds = args.length > 4 ? Integer.parseInt(args[4]) : 30;
			int amplifier = args.length > 5 ? Integer.parseInt(args[5]) : 0;
			// Any word but true reads as false here; Minecraft rejects it.
			boolean hideParticles = args.length > 6 && Boolean.parseBoolean(args[6]);
			// the command's argument ranges: seconds 1..1000000, amplifier 0..255; out of range is a parse error
			if (seconds < 1 || seconds > 1000000 || amplifier < 0 || amplifier > 255) {
				source.level().record("command failed: " + command);
				return 0;
			}
			// 0 when the target keeps a stronger effect (Minecraft's "unable to apply", sent to the source only)
			return target.addEffect(new MobEffectInstance(effect, seconds * 20, amplifier, false, !hideParticles)) ? 1 : 0;
		} catch (NumberFormatException e) {
			source.level().record("command failed: " + command);
			return 0;
		}
	}

	public int m_230957_(CommandSourceStack source, String command) {
		return performPrefixedCommand(source, command);
	}
}
