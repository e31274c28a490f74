// Stand-in for Minecraft's TranslatableComponent: a language key and its arguments, resolved through the loaded language.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class TranslatableComponent extends MutableComponent {
	/** The loaded language (en_us), filled by the host start. */
	public static final Map<String, String> LANGUAGE = new HashMap<>();
	private final String key;
	private final Object[] args;

	public TranslatableComponent(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	@Override
	public String getString() {
		Object[] strings = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			strings[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
		try {
			return String.format(LANGUAGE.getOrDefault(key, key), strings);
		} catch (IllegalFormatException e) {
			return key;
		}
	}
}
