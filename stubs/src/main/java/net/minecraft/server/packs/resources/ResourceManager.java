// Stand-in for Minecraft 1.20.1 ResourceManager: files looked up across the packs, the last pack winning.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;

public interface ResourceManager {
	Optional<Resource> getResource(ResourceLocation location);

	Stream<PackResources> listPacks();

	default Stream<PackResources> m_7536_() {
		return listPacks();
	}

	default InputStream open(ResourceLocation location) throws IOException {
		return getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString())).open();
	}

	default InputStream m_215595_(ResourceLocation location) throws IOException {
		return open(location);
	}
}
