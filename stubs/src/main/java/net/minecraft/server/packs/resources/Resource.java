// Stand-in for Minecraft 1.20.1 Resource: a file found in a pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.server.packs.PackResources;

public record Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
	public InputStream open() throws IOException {
		return streamSupplier.get();
	}
}
