// Stand-in for Minecraft: a level on the server, with its players and mobs.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Mob;

public class ServerLevel {
	/** (host) The mobs in this level. */
	public final List<Mob> mobs = new ArrayList<>();
	private final List<ServerPlayer> players = new ArrayList<>();
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return this.server;
	}

	public List<ServerPlayer> players() {
		return this.players;
	}

	/** (host) Steps every mob once. */
	public void tick() {
		this.mobs.forEach(mob -> mob.tick(this));
	}
}
