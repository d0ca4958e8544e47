// Stand-in for Minecraft: how many particles are shown.
package net.minecraft.server.level;

public enum ParticleStatus {
	ALL,
	DECREASED,
	MINIMAL
}
