// Stand-in for Forge 47's mod loading (FML) and the integrated server start, as one small loader used by the example
// and the tests: finds the @Mod classes on the classpath, constructs each with its own mod event bus, registers the
// @Mod.EventBusSubscriber classes of each mod on the bus they name, fills the registries, builds the creative tabs,
// loads the language, fires the client set-up, then starts a server over the data packs and fires ServerStartedEvent.
// Mods are constructed in the order of their ids (kamen_rider_zeztz before zeztz_extra_capsems, as mods.toml asks).
package net.minecraftforge.fml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
	private static final Map<String, IEventBus> MOD_BUSES = new TreeMap<>();
	private static final Map<String, Object> MODS = new TreeMap<>();

	public static Map<String, Object> getMods() {
		return MODS;
	}

	// Loads the mods (once per process), then starts a new server over the classpath packs plus the given pack folders.
	public static synchronized MinecraftServer start(List<Path> extraPacks) {
		if (MODS.isEmpty())
			loadMods();
		List<PackResources> packs = new ArrayList<>();
		for (Path root : classpathRoots())
			if (Files.isDirectory(root.resolve("data")) || Files.isDirectory(root.resolve("assets")))
				packs.add(new PathPackResources(root.toString(), root));
		for (Path pack : extraPacks)
			packs.add(new PathPackResources(pack.toString(), pack));
		MultiPackResourceManager assets = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs);
		Language.load(assets);
		Minecraft.start(assets, ModLoader::postToModBuses);
		MinecraftServer server = new MinecraftServer(new MultiPackResourceManager(PackType.SERVER_DATA, packs));
		ItemTags.load(server.getResourceManager());
		MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
		return server;
	}

	private static void postToModBuses(net.minecraftforge.eventbus.api.Event event) {
		MOD_BUSES.values().forEach(bus -> bus.post(event));
	}

	private static void loadMods() {
		MobEffects.bootstrap();
		List<Class<?>> classes = new ArrayList<>();
		for (Path root : classpathRoots())
			classes.addAll(scan(root));
		Map<String, Class<?>> modClasses = new TreeMap<>();
		for (Class<?> cls : classes)
			if (cls.isAnnotationPresent(Mod.class))
				modClasses.put(cls.getAnnotation(Mod.class).value(), cls);
		modClasses.forEach((modid, cls) -> {
			IEventBus modBus = IEventBus.create();
			MOD_BUSES.put(modid, modBus);
			String pkg = cls.getPackageName() + ".";
			for (Class<?> sub : classes) {
				Mod.EventBusSubscriber s = sub.getAnnotation(Mod.EventBusSubscriber.class);
				// The value() sides are ignored here, unlike Forge, which skips subscribers not
				// meant for the running side; an empty modid is matched by package prefix, not by
				// the mod that holds the class.
				if (s != null && (s.modid().isEmpty() ? sub.getName().startsWith(pkg) : s.modid().equals(modid)))
					(s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(sub);
			}
			FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
			try {
				MODS.put(modid, cls.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("could not construct mod " + modid, e);
			} finally {
				FMLJavaModLoadingContext.set(null);
			}
		});
		postToModBuses(new RegisterEvent(ForgeRegistries.ITEMS));
		postToModBuses(new RegisterEvent(ForgeRegistries.MOB_EFFECTS));
		postToModBuses(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
			tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
	}

	// The folders on the classpath (as entries, or as the roots the class loader serves, for launchers such as exec:java).
	private static List<Path> classpathRoots() {
		java.util.Set<Path> roots = new java.util.LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator))
			if (!entry.isEmpty() && Files.isDirectory(Paths.get(entry)))
				roots.add(Paths.get(entry).toAbsolutePath());
		try {
			for (java.net.URL url : java.util.Collections.list(ModLoader.class.getClassLoader().getResources("")))
				if (url.getProtocol().equals("file"))
					roots.add(Paths.get(url.toURI()).toAbsolutePath());
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return new ArrayList<>(roots);
	}

	private static List<Class<?>> scan(Path root) {
		List<Class<?>> found = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
				if (name.startsWith("net.minecraft") || name.startsWith("com.mojang") || name.startsWith("org.junit") || name.contains("module-info"))
					continue;
				try {
					found.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
				} catch (ClassNotFoundException | LinkageError e) {
					// not loadable here: skipped, as Forge skips what it cannot scan
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}
}
