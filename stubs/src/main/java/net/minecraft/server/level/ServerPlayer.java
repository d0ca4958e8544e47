// Stand-in for Minecraft: a player as the server sees it.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Entity {
	public ServerPlayer(Vec3 position) {
		super(position);
	}
}
