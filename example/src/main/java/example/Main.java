// The example host: does the host's part only. It loads the mods through the stand-in loader as Forge does, prints what
// was registered, spawns a player and a target (with a few blocks around it), then plays one command a line from
// standard input. All game logic runs in the mods' own code; this only hands input to the host stand-in and prints.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import kamenriderzeztz.configuration.ZeztzConfigConfiguration;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
	static final String MODID = "zeztz_extra_capsems";
	final MinecraftServer server;
	final ServerLevel level;
	final Player player;
	final LivingEntity target;

	/**
	 * Starts the mods with the pack paths first, because the overworld and registries come from
	 * that server. The player stands at 0 64 0 and the target two blocks along z. Stone lies east
	 * of and under the target and bedrock west of it; show() and the banner in main name the same
	 * spots.
	 */
	Main(List<Path> packs) {
		server = ModLoader.start(packs);
		level = server.overworld();
		player = new Player(level, "Steve");
		player.setPos(0, 64, 0);
		level.players.add(player);
		target = new LivingEntity(level, "Target");
		target.setPos(0, 64, 2);
		level.entities.add(target);
		level.setBlockAndUpdate(new BlockPos(1, 64, 2), Blocks.STONE.defaultBlockState());
		level.setBlockAndUpdate(new BlockPos(0, 63, 2), Blocks.STONE.defaultBlockState());
		level.setBlockAndUpdate(new BlockPos(-1, 64, 2), Blocks.BEDROCK.defaultBlockState());
	}

	/**
	 * Collects --pack pairs, so --pack a --pack b gives two paths; a trailing --pack with no path
	 * is dropped. It then prints the registrations and runs one command per line until end of
	 * input or quit.
	 */
	public static void main(String[] args) throws Exception {
		List<Path> packs = new ArrayList<>();
		for (int i = 0; i < args.length; i++)
			if (args[i].equals("--pack") && i + 1 < args.length)
				packs.add(Path.of(args[++i]));
		Main main = new Main(packs);
		main.printRegistered();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		System.out.println("> player Steve at 0 64 0, target at 0 64 2 (stone at 1 64 2 and 0 63 2, bedrock at -1 64 2)");
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped without echo, so scripts can carry
			// comments.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.equals("quit"))
				break;
			System.out.println("> " + line);
			// A RuntimeException from a command, such as unknown item or the NumberFormatException
			// from tick abc, only prints an error line, and the loop moves on to the next line.
			try {
				main.run(line.split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("error: " + e.getMessage());
			}
		}
	}

	/**
	 * Prints the mod ids, then each item and effect id in MODID's namespace, then each such
	 * creative tab with its title and displayed items.
	 */
	void printRegistered() {
		System.out.println("Mods: " + ModLoader.getMods().keySet());
		ForgeRegistries.ITEMS.getEntries().keySet().stream().filter(id -> id.getNamespace().equals(MODID)).forEach(id -> System.out.println("item " + id));
		ForgeRegistries.MOB_EFFECTS.getEntries().keySet().stream().filter(id -> id.getNamespace().equals(MODID)).forEach(id -> System.out.println("effect " + id));
		BuiltInRegistries.CREATIVE_MODE_TAB.getEntries().forEach((id, tab) -> {
			if (!id.getNamespace().equals(MODID))
				return;
			System.out.println("tab " + id + ": " + tab.getDisplayName().getString());
			for (ItemStack stack : tab.getDisplayItems())
				System.out.println("  " + stack.getItem());
		});
	}

	/**
	 * Dispatches on the first word: equip takes a slot and then an item, driver replaces the
	 * zeztz_driver variable, and sneak is on only for the literal on. Every item argument goes
	 * through stack.
	 */
	void run(String[] a) {
		switch (a[0]) {
			case "give" -> player.setItemInHand(InteractionHand.MAIN_HAND, stack(a, 1));
			case "offhand" -> player.setItemInHand(InteractionHand.OFF_HAND, stack(a, 1));
			case "equip" -> player.setItemSlot(slot(arg(a, 1)), stack(a, 2));
			case "driver" -> vars().zeztz_driver = stack(a, 1);
			case "sneak" -> player.setShiftKeyDown(arg(a, 1).equals("on"));
			case "config" -> {
				// parseBoolean turns anything except true, in any letter case, into false.
				if (!arg(a, 1).equals("quick_transform"))
					throw new IllegalArgumentException("unknown config " + a[1]);
				ZeztzConfigConfiguration.QUICK_TRANSFORM.set(Boolean.parseBoolean(arg(a, 2)));
			}
			case "use" -> {
				// Main hand first, then off hand, skipping empty hands, and stopping at the first
				// use that consumes the action. The off-hand item is used only when the main hand
				// is empty or its use passes.
				for (InteractionHand hand : InteractionHand.values()) {
					ItemStack held = player.getItemInHand(hand);
					if (!held.isEmpty() && ServerPlayerGameMode.useItem(player, level, held, hand).consumesAction())
						break;
				}
			}
			case "attack" -> player.attack(target);
			case "glide" -> System.out.println("  gliding " + (player.tryToStartFallFlying() ? "started" : "not started"));
			case "tick" -> {
				// Defaults to one tick; a count of 0 or less runs none.
				int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
				for (int i = 0; i < n; i++)
					server.tick();
			}
			case "render" -> PlayerRenderer.renderPlayer(player).forEach(l -> System.out.println("  " + l));
			case "show" -> show();
			default -> throw new IllegalArgumentException("unknown command " + a[0]);
		}
	}

	/**
	 * Fails with position and command, e.g. equip head alone gives missing argument 2 of equip.
	 */
	static String arg(String[] a, int i) {
		if (i >= a.length)
			throw new IllegalArgumentException("missing argument " + i + " of " + a[0]);
		return a[i];
	}

	// <item> [key=value...]: true/false are booleans, numbers are doubles, name= sets a custom name, the rest strings.
	static ItemStack stack(String[] a, int i) {
		// tryParse gives null for a malformed id, and the registry check catches ids nobody
		// registered; both end as unknown item.
		ResourceLocation id = ResourceLocation.tryParse(arg(a, i));
		if (id == null || !ForgeRegistries.ITEMS.containsKey(id))
			throw new IllegalArgumentException("unknown item " + a[i]);
		ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
		for (int k = i + 1; k < a.length; k++) {
			// The limit of 2 keeps later = signs in the value, so a=b=c stores b=c under a.
			// capsemtotal=2 becomes the double 2.0, and name=My_Driver the hover name My Driver.
			// 1e3 or .5 fail the number pattern and stay strings.
			String[] kv = a[k].split("=", 2);
			if (kv.length != 2)
				throw new IllegalArgumentException("expected key=value, got " + a[k]);
			CompoundTag tag = stack.getOrCreateTag();
			if (kv[0].equals("name"))
				stack.setHoverName(Component.literal(kv[1].replace('_', ' ')));
			else if (kv[1].equals("true") || kv[1].equals("false"))
				tag.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
			else if (kv[1].matches("-?\\d+(\\.\\d+)?"))
				tag.putDouble(kv[0], Double.parseDouble(kv[1]));
			else
				tag.putString(kv[0], kv[1]);
		}
		return stack;
	}

	/**
	 * Only the four armour slots; hands go through give and offhand.
	 */
	static EquipmentSlot slot(String name) {
		return switch (name) {
			case "head" -> EquipmentSlot.HEAD;
			case "chest" -> EquipmentSlot.CHEST;
			case "legs" -> EquipmentSlot.LEGS;
			case "feet" -> EquipmentSlot.FEET;
			default -> throw new IllegalArgumentException("unknown slot " + name);
		};
	}

	/**
	 * orElse gives null when the player lacks the capability.
	 */
	KamenRiderZeztzModVariables.PlayerVariables vars() {
		return player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	/**
	 * Chat, dropped items and the level log are cleared after printing, so each show reports only
	 * what happened since the last one.
	 */
	void show() {
		for (EquipmentSlot slot : EquipmentSlot.values())
			System.out.println("  " + slot.name().toLowerCase() + ": " + player.getItemBySlot(slot));
		// The selected slot is skipped because it is the main hand, already printed with the
		// equipment slots.
		for (int i = 0; i < player.getInventory().items.size(); i++)
			if (i != player.getInventory().selected && !player.getInventory().items.get(i).isEmpty())
				System.out.println("  inventory " + i + ": " + player.getInventory().items.get(i));
		StringBuilder v = new StringBuilder("  variables:");
		// Prints a public field only when it is set: a non-empty stack or string, a true boolean
		// or a non-zero number. Fields of other types never print, so a number left at 0.0 stays
		// hidden.
		for (Field f : KamenRiderZeztzModVariables.PlayerVariables.class.getFields()) {
			try {
				Object value = f.get(vars());
				boolean set = value instanceof ItemStack s ? !s.isEmpty() : value instanceof String s ? !s.isEmpty()
						: value instanceof Boolean b ? b : value instanceof Number n && n.doubleValue() != 0;
				if (set)
					v.append(' ').append(f.getName()).append('=').append(value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		System.out.println(v);
		System.out.println("  effects: " + player.getActiveEffects());
		System.out.println("  display name: " + player.getDisplayName());
		System.out.println("  gliding: " + player.isFallFlying());
		System.out.println("  cooldowns: " + player.getCooldowns());
		System.out.println("  target: health " + target.getHealth() + ", fire ticks " + target.getRemainingFireTicks() + ", frozen ticks " + target.getTicksFrozen() + ", motion "
				+ target.getDeltaMovement() + ", effects " + target.getActiveEffects());
		StringBuilder blocks = new StringBuilder("  blocks near target:");
		for (BlockPos pos : new BlockPos[] {new BlockPos(1, 64, 2), new BlockPos(0, 63, 2), new BlockPos(-1, 64, 2)})
			blocks.append(' ').append(pos).append('=').append(level.getBlockState(pos));
		System.out.println(blocks);
		player.getMessages().forEach(m -> System.out.println("  chat: " + m.getString()));
		player.getMessages().clear();
		level.dropped.forEach(s -> System.out.println("  dropped: " + s));
		level.dropped.clear();
		level.log.forEach(l -> System.out.println("  " + l));
		level.log.clear();
	}
}
