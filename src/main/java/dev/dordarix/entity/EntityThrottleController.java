/*
 * Decides whether a mob skips its server AI step on a given tick, based on the adaptive engine's
 * current profile. The constructor stores the instance in a static field so the static check can
 * reach the config and engine; until then nothing is skipped. Throttling happens only on a
 * singleplayer server under a profile other than quality. It spares persistent, leashed, riding or
 * carrying mobs, villagers, and any mob within 32 blocks of the nearest player. Other mobs run
 * their AI only on ticks whose count is a multiple of the profile's divisor.
 */
package dev.dordarix.entity;

import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.engine.AdaptivePerformanceEngine;
import dev.dordarix.engine.OptimizationLevel;
import dev.dordarix.engine.OptimizationProfile;

import java.util.Comparator;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public final class EntityThrottleController {
	/**
	 * The most recently constructed controller; read by the static check.
	 */
	private static EntityThrottleController instance;

	private final DordaRixConfig config;
	private final AdaptivePerformanceEngine engine;

	public EntityThrottleController(DordaRixConfig config, AdaptivePerformanceEngine engine) {
		this.config = config;
		this.engine = engine;
		instance = this;
	}

	public void onEndServerTick(MinecraftServer server) {

	}

	public static boolean shouldSkipAiTick(Mob mobEntity, ServerLevel level) {
		EntityThrottleController current = instance;
		if (current == null || !current.config.entityThrottleEnabled()) {
			return false;
		}

		if (level == null || !level.getServer().isSingleplayer()) {
			return false;
		}

		OptimizationProfile profile = current.engine.currentProfile();
		if (profile.level() == OptimizationLevel.QUALITY) {
			return false;
		}

		if (mobEntity.requiresCustomPersistence() || mobEntity.isLeashed() || mobEntity.isPassenger() || !mobEntity.getPassengers().isEmpty()) {
			return false;
		}

		if (mobEntity.getType() == EntityType.VILLAGER) {
			return false;
		}

		// Picks the player in this level with the smallest squared distance; an empty player list
		// gives null.
		ServerPlayer nearestPlayer = level.players()
			.stream()
			.min(Comparator.comparingDouble(mobEntity::distanceToSqr))
			.orElse(null);

		if (nearestPlayer == null) {
			return false;
		}

		// Mobs within 32 blocks of a player always tick
		double distanceSq = mobEntity.distanceToSqr(nearestPlayer);
		if (distanceSq < (32.0 * 32.0)) {
			return false;
		}

		// Max keeps the divisor at least 1, so the modulo never divides by zero. Example: with
		// divisor 3, tickCount 9 runs and 10 and 11 are skipped.
		int divisor = Math.max(1, current.engine.currentEntityThrottleDivisor());
		return divisor > 1 && (mobEntity.tickCount % divisor) != 0;
	}
}
