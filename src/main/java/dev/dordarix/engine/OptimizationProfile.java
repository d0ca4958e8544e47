/*
 * Holds every setting of one optimization tier as an immutable record. Each static factory builds
 * the fixed values for one level. The engine blends these values and hands them out to other code.
 * The settings get harsher from quality to survival: shorter distances, fewer particles, and a
 * larger entity throttle divisor.
 */
package dev.dordarix.engine;

import net.minecraft.server.level.ParticleStatus;

public record OptimizationProfile(
	OptimizationLevel level,
	int viewDistance,
	int simulationDistance,
	ParticleStatus particlesMode,
	double entityDistanceScaling,
	CloudPreference cloudPreference,
	boolean entityShadows,
	int weatherRadius,
	int entityThrottleDivisor,
	boolean suppressFarSpawns,
	int fpsCap
) {

	/**
	 * Returns the same values for every targetFps.
	 */
	public static OptimizationProfile quality(int targetFps) {
		return new OptimizationProfile(
			OptimizationLevel.QUALITY,
			20,
			12,
			ParticleStatus.ALL,
			1.0,
			CloudPreference.FANCY,
			true,
			4,
			1,
			false,
			260
		);
	}

	public static OptimizationProfile balanced(int targetFps) {
		return new OptimizationProfile(
			OptimizationLevel.BALANCED,
			14,
			10,
			ParticleStatus.DECREASED,
			0.95,
			CloudPreference.FAST,
			true,
			3,
			1,
			false,
			180
		);
	}

	/**
	 * Example: the frame cap is max(60, targetFps), so a target of 45 gives 60 and a target of 144
	 * gives 144.
	 */
	public static OptimizationProfile defensive(int targetFps) {
		return new OptimizationProfile(
			OptimizationLevel.DEFENSIVE,
			10,
			8,
			ParticleStatus.MINIMAL,
			0.80,
			CloudPreference.FAST,
			false,
			2,
			2,
			true,
			Math.max(60, targetFps)
		);
	}

	/**
	 * The frame cap is the idle cap passed in, not a frame rate target.
	 */
	public static OptimizationProfile survival(int idleFpsCap) {
		return new OptimizationProfile(
			OptimizationLevel.SURVIVAL,
			6,
			5,
			ParticleStatus.MINIMAL,
			0.65,
			CloudPreference.OFF,
			false,
			1,
			3,
			true,
			idleFpsCap
		);
	}
}
