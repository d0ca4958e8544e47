// Stand-in for Minecraft: a text, given as it is or as a key looked up in the language the host loaded.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
	private static final Map<String, String> LANGUAGE = new HashMap<>();

	private final String key;
	private final String text;

	private Component(String key, String text) {
		this.key = key;
		this.text = text;
	}

	public static Component translatable(String key) {
		return new Component(key, null);
	}

	public static Component literal(String text) {
		return new Component(null, text);
	}

	/** A translatable text with no entry in the language shows its key, as the game does. */
	public String getString() {
		return this.text != null ? this.text : LANGUAGE.getOrDefault(this.key, this.key);
	}

	/** (host) Adds one entry of a language file. */
	public static void addTranslation(String key, String text) {
		LANGUAGE.put(key, text);
	}
}
