/*
 * Picks an optimization profile from the frame rate, frame time and heap pressure readings passed
 * in on client ticks, and smooths the move from one profile to the next. onClientTick does work at
 * most once per 20 ticks. For a warmup window after onWorldChanged it holds the balanced profile;
 * after that it asks selectProfile for a target and blends the target into the current profile.
 * selectProfile keeps severe and defensive streak counters between calls, so its choice depends on
 * earlier readings as well as the current one. Other code reads the result through the accessors.
 */
package dev.dordarix.engine;

import dev.dordarix.DordaRixMod;
import dev.dordarix.config.PerformanceMode;
import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.monitor.SystemAwarenessEngine;

public final class AdaptivePerformanceEngine {
	/**
	 * Number of ticks after a world change during which only the balanced profile is targeted.
	 */
	private static final long WORLD_WARMUP_TICKS = 300L;

	private final DordaRixConfig config;
	private final SystemAwarenessEngine systemAwarenessEngine;

	/**
	 * Replaced on every rebalance and read through the accessors, for example by the entity
	 * throttle.
	 */
	private OptimizationProfile currentProfile;
	/**
	 * Tick of the last rebalance; used to space rebalances at least 20 ticks apart.
	 */
	private long lastRebalanceTick;
	/**
	 * Level most recently written to the log, so a message is logged only when the level changes.
	 */
	private OptimizationLevel lastLoggedLevel;

	private long worldWarmupUntilTick;
	/**
	 * Consecutive rebalances with severe pressure, capped at 8 and reset to 0 by any calm reading.
	 */
	private int severePressureStreak;
	private int defensivePressureStreak;
	private boolean idleModeActive;

	public AdaptivePerformanceEngine(DordaRixConfig config, SystemAwarenessEngine systemAwarenessEngine) {
		this.config = config;
		this.systemAwarenessEngine = systemAwarenessEngine;
		// lastRebalanceTick starts at 0, so the first rebalance happens once the tick reaches 20.
		this.currentProfile = OptimizationProfile.balanced(config.targetFps());
		this.lastLoggedLevel = currentProfile.level();
		this.worldWarmupUntilTick = 0;
		this.severePressureStreak = 0;
		this.defensivePressureStreak = 0;
		this.idleModeActive = false;
	}

	public void onWorldChanged(long currentTick) {
		// The pressure streaks and profile are reset so readings from the previous world cannot
		// push the new one into a harsher profile. The tick count starts again in every level, so
		// rebalancing counts from the new tick.
		this.lastRebalanceTick = currentTick;
		this.worldWarmupUntilTick = currentTick + WORLD_WARMUP_TICKS;
		this.severePressureStreak = 0;
		this.defensivePressureStreak = 0;
		this.idleModeActive = false;
		this.currentProfile = OptimizationProfile.balanced(config.targetFps());
		this.lastLoggedLevel = currentProfile.level();
	}

	public void onClientTick(long currentTick, int targetFps, int fps, double frameTime, double heapPressure, boolean idle) {
		if (!config.adaptiveEngineEnabled()) {
			return;
		}

		// Example: with the last rebalance at 100, tick 119 returns here and tick 120 goes on.
		if (currentTick - lastRebalanceTick < 20) {
			return;
		}

		lastRebalanceTick = currentTick;
		// Set before the warmup check, so isIdleModeActive stays current during warmup too.
		this.idleModeActive = config.idleModeEnabled() && idle;

		if (currentTick < worldWarmupUntilTick) {
			// Warmup ignores the readings and leaves the streak counters untouched.
			currentProfile = blend(currentProfile, OptimizationProfile.balanced(targetFps));
			return;
		}

		OptimizationProfile next = selectProfile(targetFps, fps, frameTime, heapPressure, idle);
		currentProfile = blend(currentProfile, next);

		if (config.runtimeLoggingEnabled() && currentProfile.level() != lastLoggedLevel) {
			DordaRixMod.LOGGER.info(
				"Profile {} -> {} | fps={} frameTimeMs={} heapPressure={}",
				lastLoggedLevel,
				currentProfile.level(),
				fps,
				String.format("%.2f", frameTime),
				String.format("%.2f", heapPressure)
			);
			lastLoggedLevel = currentProfile.level();
		}
	}

	public OptimizationProfile currentProfile() {
		return currentProfile;
	}

	public int currentEntityThrottleDivisor() {
		return currentProfile.entityThrottleDivisor();
	}

	public boolean suppressFarSpawns() {
		return currentProfile.suppressFarSpawns();
	}

	public boolean isIdleModeActive() {
		return idleModeActive;
	}

	private OptimizationProfile selectProfile(int targetFps, int fps, double frameTime, double heapPressure, boolean idle) {
		// Idle mode overrides every reading and skips the streak update.
		if (idleModeActive) {
			return OptimizationProfile.survival(config.idleFpsCap());
		}

		double aggressiveness = systemAwarenessEngine.aggressivenessBias();
		// This is on top of the 0.08 that aggressivenessBias already subtracts for Sodium.
		if (systemAwarenessEngine.isSodiumLoaded()) {
			aggressiveness -= 0.05;
		}

		// Uses the higher of the configured target and the target passed in.
		int target = Math.max(config.targetFps(), targetFps);
		boolean performanceMode = config.performanceMode() == PerformanceMode.PERFORMANCE;

		// Example: with a target of 144, the frame rate must reach max(110, 132) = 132, so a
		// target below 120 still needs 110.
		if (performanceMode
			&& fps >= Math.max(110, (int) (target * 0.92))
			&& frameTime <= 11.5
			&& heapPressure <= 0.65) {
			severePressureStreak = 0;
			defensivePressureStreak = 0;
			return OptimizationProfile.quality(target);
		}

		// A positive bias raises each frame rate threshold. Example: balanced mode, target 60,
		// bias 0.2 gives a severe threshold of 60 × (0.35 + 0.01) = 21.6 fps.
		double severeFpsFactor = performanceMode ? 0.28 : 0.35;
		double defensiveFpsFactor = performanceMode ? 0.52 : 0.60;
		double balancedFpsFactor = performanceMode ? 0.74 : 0.82;

		double severeFrameTime = performanceMode ? 36.0 : 30.0;
		double defensiveFrameTime = performanceMode ? 28.0 : 22.0;

		double balancedHeap = performanceMode ? 0.82 : 0.75;
		double defensiveHeap = performanceMode ? 0.88 : 0.85;
		double severeHeap = performanceMode ? 0.95 : 0.93;

		boolean severePressure = fps < target * (severeFpsFactor + aggressiveness * 0.05)
			|| frameTime > severeFrameTime
			|| heapPressure > severeHeap;

		// Each defensive limit is milder than the matching severe limit, so any severe reading is
		// also a defensive one.
		boolean defensivePressure = fps < target * (defensiveFpsFactor + aggressiveness * 0.05)
			|| frameTime > defensiveFrameTime
			|| heapPressure > defensiveHeap;

		// Consecutive pressure readings are required before dropping to a harsher profile
		severePressureStreak = severePressure ? Math.min(8, severePressureStreak + 1) : 0;
		defensivePressureStreak = defensivePressure ? Math.min(8, defensivePressureStreak + 1) : 0;

		// Because of that, a run of severe readings returns defensive on its second rebalance and
		// survival from its third.
		if (severePressureStreak >= 3) {
			return OptimizationProfile.survival(config.idleFpsCap());
		}

		if (defensivePressureStreak >= 2) {
			return OptimizationProfile.defensive(target);
		}

		// With no qualifying streak, the profile is balanced when the frame rate or heap is only
		// mildly off; otherwise it is quality.
		if (fps < target * (balancedFpsFactor + aggressiveness * 0.05)
			|| heapPressure > balancedHeap) {
			return OptimizationProfile.balanced(target);
		}

		return OptimizationProfile.quality(target);
	}

	/**
	 * Only the two distances are smoothed. Every other field, level included, comes straight from
	 * the target, so the level can change before the distances reach the target.
	 */
	private OptimizationProfile blend(OptimizationProfile current, OptimizationProfile target) {
		int blendedViewDistance = blendDistance(current.viewDistance(), target.viewDistance());
		int blendedSimulationDistance = blendDistance(current.simulationDistance(), target.simulationDistance());

		return new OptimizationProfile(
			target.level(),
			blendedViewDistance,
			blendedSimulationDistance,
			target.particlesMode(),
			target.entityDistanceScaling(),
			target.cloudPreference(),
			target.entityShadows(),
			target.weatherRadius(),
			target.entityThrottleDivisor(),
			target.suppressFarSpawns(),
			target.fpsCap()
		);
	}

	// Distances drop at once but grow back only one step per rebalance
	private int blendDistance(int current, int target) {
		if (target < current) {
			return target;
		}
		if (target == current) {
			return current;
		}
		// Example: going from 6 to 14 takes eight rebalances, 7, 8, up to 14.
		return current + 1;
	}
}
