// Stand-in for Minecraft 1.20.1 MultiPackResourceManager: a ResourceManager over an ordered list of packs.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
	private final PackType type;
	private final List<PackResources> packs;

	public MultiPackResourceManager(PackType type, List<PackResources> packs) {
		this.type = type;
		this.packs = List.copyOf(packs);
	}

	@Override
	public Optional<Resource> getResource(ResourceLocation location) {
		// Pack filters, which Minecraft applies, are ignored here.
		for (int i = packs.size() - 1; i >= 0; i--) {
			IoSupplier<InputStream> supplier = packs.get(i).getResource(type, location);
			if (supplier != null)
				return Optional.of(new Resource(packs.get(i), supplier));
		}
		return Optional.empty();
	}

	@Override
	public Stream<PackResources> listPacks() {
		return packs.stream();
	}
}
