// Stand-in for Minecraft 1.20.1 PackResources: one pack's namespaces and files.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
	String packId();

	IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);

	// Lists every file under <type>/<namespace>/<path>/, sub-folders included, as Minecraft does.
	void listResources(PackType type, String namespace, String path, ResourceOutput output);

	default void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
		listResources(type, namespace, path, output);
	}

	Set<String> getNamespaces(PackType type);

	default Set<String> m_5698_(PackType type) {
		return getNamespaces(type);
	}

	/**
	 * Closing does nothing by default here; in Minecraft each kind of pack implements close
	 * itself.
	 */
	@Override
	default void close() {
	}

	interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
	}
}
