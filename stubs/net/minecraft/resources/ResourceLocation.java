// Stand-in for Minecraft's ResourceLocation: a namespaced id, checked, compared path first then namespace.
package net.minecraft.resources;

import java.util.Comparator;

public class ResourceLocation implements Comparable<ResourceLocation> {
	private static final Comparator<ResourceLocation> ORDER = Comparator.comparing(ResourceLocation::m_135815_).thenComparing(ResourceLocation::m_135827_);
	private final String namespace;
	private final String path;

	public ResourceLocation(String id) {
		this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
	}

	public ResourceLocation(String namespace, String path) {
		this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
		this.path = path;
		// Throws IllegalArgumentException; Minecraft throws its own ResourceLocationException.
		if (!this.namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in ResourceLocation: " + namespace + ":" + path);
	}

	public static ResourceLocation m_135820_(String id) {
		try {
			return new ResourceLocation(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String m_135827_() {
		return namespace;
	}

	public String m_135815_() {
		return path;
	}

	@Override
	public int compareTo(ResourceLocation other) {
		return ORDER.compare(this, other);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + path.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
