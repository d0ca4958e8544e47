// Stand-in for Minecraft: what every entity has, a tick count, a position and a rotation.
package net.minecraft.world.entity;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * getYRot and getXRot ignore the partial tick and give the current rotation, unlike Minecraft,
 * which interpolates from the previous tick.
 */
public class Entity {
	public int tickCount;
	public Vec3 position;
	public float yRot;
	public float xRot;

	public Entity(Vec3 position) {
		this.position = position;
	}

	public Vec3 position() {
		return this.position;
	}

	public float getYRot(float partialTick) {
		return this.yRot;
	}

	public float getXRot(float partialTick) {
		return this.xRot;
	}

	public double distanceToSqr(Entity other) {
		double dx = this.position.x() - other.position.x();
		double dy = this.position.y() - other.position.y();
		double dz = this.position.z() - other.position.z();
		return dx * dx + dy * dy + dz * dz;
	}

	public ChunkPos chunkPosition() {
		return new ChunkPos((int) Math.floor(this.position.x()) >> 4, (int) Math.floor(this.position.z()) >> 4);
	}
}
