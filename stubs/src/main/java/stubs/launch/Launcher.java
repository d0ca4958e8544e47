// Stand-in for Fabric Loader's launcher: it applies the mixins that fabric.mod.json names with the Mixin
// library, then starts the game stand-in through a class loader that runs Mixin's transformer.
package stubs.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
	/** The loader that holds the mod, the game stand-ins and the libraries. */
	static final ClassLoader CLASSES = Launcher.class.getClassLoader();

	private Launcher() {
	}

	/** Arguments: [game folder] [--ticks N] [--fps N], handed on to the game. */
	public static void main(String[] args) throws Exception {
		MixinBootstrap.init();
		try (InputStream in = CLASSES.getResourceAsStream("fabric.mod.json")) {
			JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("mixins");
			if (mixins != null) {
				mixins.getAsJsonArray().forEach(config -> Mixins.addConfiguration(config.getAsString()));
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		ClassLoader game = new GameClassLoader(LaunchService.transformer());
		Thread.currentThread().setContextClassLoader(game);
		game.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	/**
	 * Child first: defines the game, its loader and the mods itself, each class run through the
	 * transformer, and leaves the JDK, the libraries and this launcher to its parent.
	 */
	private static final class GameClassLoader extends ClassLoader {
		private static final List<String> SHARED = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
			"org.spongepowered.", "org.objectweb.", "com.google.", "org.slf4j.", "stubs.launch.");

		private final IMixinTransformer transformer;

		GameClassLoader(IMixinTransformer transformer) {
			super(CLASSES);
			this.transformer = transformer;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (SHARED.stream().anyMatch(name::startsWith)) {
				return super.loadClass(name, resolve);
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					try (InputStream in = CLASSES.getResourceAsStream(name.replace('.', '/') + ".class")) {
						if (in == null) {
							throw new ClassNotFoundException(name);
						}
						byte[] bytes = this.transformer.transformClassBytes(name, name, in.readAllBytes());
						loaded = defineClass(name, bytes, 0, bytes.length);
					} catch (IOException exception) {
						throw new ClassNotFoundException(name, exception);
					}
				}
				if (resolve) {
					resolveClass(loaded);
				}
				return loaded;
			}
		}
	}
}
