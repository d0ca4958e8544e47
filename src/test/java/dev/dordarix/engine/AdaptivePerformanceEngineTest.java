/*
 * Calls the engine's tick method directly, with a tick 20 past the last one each time. The tests
 * expect every call to rebalance, so each reading can be traced on its own. At 200 fps only heap
 * pressure or the idle flag decides the profile.
 */
package dev.dordarix.engine;

import static dev.dordarix.engine.OptimizationLevel.BALANCED;
import static dev.dordarix.engine.OptimizationLevel.DEFENSIVE;
import static dev.dordarix.engine.OptimizationLevel.QUALITY;
import static dev.dordarix.engine.OptimizationLevel.SURVIVAL;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.config.PerformanceMode;
import dev.dordarix.monitor.SystemAwarenessEngine;

import org.junit.jupiter.api.Test;

class AdaptivePerformanceEngineTest {
	private final DordaRixConfig config = new DordaRixConfig();
	private final AdaptivePerformanceEngine engine = new AdaptivePerformanceEngine(config, new SystemAwarenessEngine(false, false));
	private long tick = 20;

	private OptimizationLevel rebalance(int fps, double heapPressure, boolean idle) {
		engine.onClientTick(tick, 120, fps, 1000.0 / fps, heapPressure, idle);
		tick += 20;
		return engine.currentProfile().level();
	}

	@Test
	void performanceModeKeepsQualityWhereBalancedModeStepsDown() {
		assertEquals(QUALITY, rebalance(95, 0.5, false));
		config.setPerformanceMode(PerformanceMode.BALANCED);
		assertEquals(BALANCED, rebalance(95, 0.5, false));
	}

	@Test
	void heapPressureStepsDownThroughItsThresholdsAfterStreaks() {
		// Trace: 0.85 stays BALANCED. The first 0.90 stays BALANCED and the second gives
		// DEFENSIVE. 0.96 needs three readings in a row before SURVIVAL. A single 0.50 reading
		// goes straight back to QUALITY.
		double[] heap = {0.85, 0.90, 0.90, 0.90, 0.96, 0.96, 0.96, 0.50};
		OptimizationLevel[] expected = {BALANCED, BALANCED, DEFENSIVE, DEFENSIVE, DEFENSIVE, DEFENSIVE, SURVIVAL, QUALITY};
		for (int reading = 0; reading < heap.length; reading++) {
			assertEquals(expected[reading], rebalance(200, heap[reading], false), "reading " + reading);
		}
	}

	@Test
	void idleWinsOverGoodReadingsUnlessIdleModeIsOff() {
		assertEquals(SURVIVAL, rebalance(200, 0.5, true));
		assertEquals(config.idleFpsCap(), engine.currentProfile().fpsCap());
		// With idle mode off, the idle flag is ignored, and 200 fps with low heap gives QUALITY.
		config.setIdleModeEnabled(false);
		assertEquals(QUALITY, rebalance(200, 0.5, true));
	}
}
