// Stand-in for Minecraft 1.20.1 IoSupplier.
package net.minecraft.server.packs.resources;

import java.io.IOException;

public interface IoSupplier<T> {
	T get() throws IOException;

	default T m_247737_() throws IOException {
		return get();
	}
}
