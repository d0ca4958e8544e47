// Stand-in for Minecraft: the server that ticks the levels; an integrated one is singleplayer.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
	/** (host) The levels this server ticks. */
	public final List<ServerLevel> levels = new ArrayList<>();
	private final boolean singleplayer;

	public MinecraftServer(boolean singleplayer) {
		this.singleplayer = singleplayer;
	}

	public boolean isSingleplayer() {
		return this.singleplayer;
	}

	/** (host) One server tick: every level ticks, then END_SERVER_TICK fires. */
	public void tickServer() {
		this.levels.forEach(ServerLevel::tick);
		ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}
}
