// Stand-in for Minecraft's GsonHelper: typed reads of JSON members, with a default when absent and an error when of the wrong type.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
	public static JsonObject m_13918_(JsonElement element, String name) {
		if (element.isJsonObject()) return element.getAsJsonObject();
		throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + element);
	}

	public static int m_13824_(JsonObject json, String name, int fallback) {
		if (!json.has(name)) return fallback;
		return primitive(json, name, "an Int", JsonPrimitive::isNumber).getAsInt();
	}

	public static boolean m_13855_(JsonObject json, String name, boolean fallback) {
		if (!json.has(name)) return fallback;
		return primitive(json, name, "a Boolean", JsonPrimitive::isBoolean).getAsBoolean();
	}

	public static String m_13851_(JsonObject json, String name, String fallback) {
		if (!json.has(name)) return fallback;
		return primitive(json, name, "a string", JsonPrimitive::isString).getAsString();
	}

	private static JsonPrimitive primitive(JsonObject json, String name, String expected, java.util.function.Predicate<JsonPrimitive> type) {
		JsonElement element = json.get(name);
		if (element.isJsonPrimitive() && type.test(element.getAsJsonPrimitive())) return element.getAsJsonPrimitive();
		// The message shows the element itself; Minecraft names its kind instead, such as "an
		// array".
		throw new JsonSyntaxException("Expected " + name + " to be " + expected + ", was " + element);
	}
}
