// Stand-in for Minecraft's main class, with Fabric Loader's part of the start: it loads the mod, calls its
// entrypoints, joins a singleplayer world, runs the ticks and prints what a player would notice.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class Main {
	private Main() {
	}

	/** Arguments: [game folder] [--ticks N] [--fps N]. */
	public static void main(String[] args) throws Exception {
		Path gameDir = Path.of("");
		int ticks = 600;
		int fps = 60;
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--ticks" -> ticks = Integer.parseInt(args[++i]);
				case "--fps" -> fps = Integer.parseInt(args[++i]);
				default -> gameDir = Path.of(args[i]);
			}
		}

		FabricLoader loader = FabricLoader.getInstance();
		loader.load(gameDir);
		Minecraft client = new Minecraft(gameDir);
		client.fps = fps;
		for (ModInitializer entrypoint : loader.getEntrypoints("main", ModInitializer.class)) {
			entrypoint.onInitialize();
		}
		for (ClientModInitializer entrypoint : loader.getEntrypoints("client", ClientModInitializer.class)) {
			entrypoint.onInitializeClient();
		}
		System.out.println("Server tick listeners: " + ServerTickEvents.END_SERVER_TICK.listeners().size());

		MinecraftServer server = new MinecraftServer(true);
		ServerLevel level = new ServerLevel(server);
		server.levels.add(level);
		level.players().add(new ServerPlayer(Vec3.ZERO));
		Mob persistent = new Mob(EntityType.ZOMBIE, new Vec3(0, 0, 64));
		persistent.persistenceRequired = true;
		level.mobs.addAll(List.of(new Mob(EntityType.ZOMBIE, new Vec3(10, 0, 0)), new Mob(EntityType.ZOMBIE, new Vec3(64, 0, 0)),
			persistent, new Mob(EntityType.VILLAGER, new Vec3(-64, 0, 0))));
		client.level = new ClientLevel();
		client.player = new LocalPlayer(Vec3.ZERO);

		// Ticks server and client one after the other on this thread with no waiting; in the game
		// the integrated server ticks on its own thread, twenty times a second.
		for (int tick = 0; tick < ticks; tick++) {
			server.tickServer();
			client.tick();
		}

		for (Mob mob : level.mobs) {
			System.out.printf("%s at %.0f blocks%s: %d AI steps in %d ticks%n", mob.getType(), Math.sqrt(mob.distanceToSqr(level.players().get(0))),
				mob.requiresCustomPersistence() ? ", persistent" : "", mob.aiSteps, mob.tickCount);
		}
		System.out.println("Options: " + client.options);

		for (ModMenuApi entrypoint : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
			// Passes null as the parent screen; Mod Menu hands the factory its own mod list screen
			// instead.
			client.setScreen(entrypoint.getModConfigScreenFactory().create(null));
			System.out.println(client.screen);
		}
	}
}
