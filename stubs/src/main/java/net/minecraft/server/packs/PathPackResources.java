// Stand-in for Minecraft 1.20.1 PathPackResources: a pack that is a folder on disk (a classpath root or a --pack folder).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
	private final String name;
	private final Path root;

	public PathPackResources(String name, Path root) {
		this.name = name;
		this.root = root;
	}

	@Override
	public String packId() {
		return name;
	}

	@Override
	public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
		Path file = root.resolve(type.getDirectory()).resolve(location.getNamespace()).resolve(location.getPath());
		return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
	}

	@Override
	public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
		Path nsRoot = root.resolve(type.getDirectory()).resolve(namespace);
		Path dir = nsRoot.resolve(path);
		if (!Files.isDirectory(dir))
			return;
		try (Stream<Path> files = Files.walk(dir)) {
			files.filter(Files::isRegularFile).sorted().forEach(file -> {
				String relative = nsRoot.relativize(file).toString().replace('\\', '/');
				output.accept(new ResourceLocation(namespace, relative), () -> Files.newInputStream(file));
			});
		} catch (IOException e) {
			// An I/O error while walking throws here; Minecraft logs it and lists nothing from
			// that folder.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Set<String> getNamespaces(PackType type) {
		Set<String> namespaces = new TreeSet<>();
		try (Stream<Path> dirs = Files.list(root.resolve(type.getDirectory()))) {
			// Every folder counts as a namespace here; Minecraft skips, with a warning, folder
			// names that are not valid namespaces.
			dirs.filter(Files::isDirectory).forEach(d -> namespaces.add(d.getFileName().toString()));
		} catch (IOException e) {
			// no such folder: no namespaces
		}
		return namespaces;
	}
}
