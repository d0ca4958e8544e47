// Stand-in for Fabric Loader: the game folder, the mod it loaded from fabric.mod.json and its entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private final Map<String, JsonObject> mods = new LinkedHashMap<>();
	private Path gameDir = Path.of("").toAbsolutePath();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public boolean isModLoaded(String id) {
		return this.mods.containsKey(id);
	}

	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	/**
	 * (host) Plays the game in the given folder with the mod whose fabric.mod.json is on the class
	 * path, and adds its English texts to the language.
	 */
	public void load(Path gameDir) throws IOException {
		this.gameDir = gameDir.toAbsolutePath();
		JsonObject mod = read("fabric.mod.json").getAsJsonObject();
		String id = mod.get("id").getAsString();
		this.mods.put(id, mod);
		JsonElement texts = read("assets/" + id + "/lang/en_us.json");
		if (texts != null) {
			texts.getAsJsonObject().entrySet().forEach(text -> Component.addTranslation(text.getKey(), text.getValue().getAsString()));
		}
	}

	/** (host) Creates every entrypoint of the given kind that the loaded mods name. */
	public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : this.mods.values()) {
			JsonElement names = mod.getAsJsonObject("entrypoints").get(key);
			if (names != null) {
				for (JsonElement name : names.getAsJsonArray()) {
					Class<?> entrypoint = Class.forName(name.getAsString(), true, FabricLoader.class.getClassLoader());
					entrypoints.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
				}
			}
		}
		return entrypoints;
	}

	private static JsonElement read(String resource) throws IOException {
		try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream(resource)) {
			return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}
}
