/*
 * Places a player at (8, 64, 8), inside chunk (0, 0), and checks suppression before any rebalance,
 * under the SURVIVAL profile that idle gives, and after a good reading moves the profile away from
 * it. Nothing is suppressed while the profile does not suppress far spawns.
 */
package dev.dordarix.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.engine.AdaptivePerformanceEngine;
import dev.dordarix.monitor.SystemAwarenessEngine;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ChunkSimulationControllerTest {
    @Test
    void chunksTenAwayAreSuppressedOnlyUnderAProfileThatSuppressesFarSpawns() {
        DordaRixConfig config = new DordaRixConfig();
        AdaptivePerformanceEngine engine = new AdaptivePerformanceEngine(config, new SystemAwarenessEngine(false, false));
        ChunkSimulationController controller = new ChunkSimulationController(config, engine);
        ServerPlayer player = new ServerPlayer(new Vec3(8, 64, 8));
        assertFalse(controller.shouldSuppressChunk(player, new ChunkPos(30, 30)));

        // Idle gives SURVIVAL at the first rebalance.
        engine.onClientTick(20, 120, 200, 5.0, 0.5, true);
        // Distance is measured per axis, not in a straight line. (10, 0) and (3, -12) are 10 or
        // more chunks away on one axis and are suppressed. (9, -9) is about 12.7 chunks away in a
        // straight line but only 9 on each axis, so it is kept.
        assertTrue(controller.shouldSuppressChunk(player, new ChunkPos(10, 0)));
        assertTrue(controller.shouldSuppressChunk(player, new ChunkPos(3, -12)));
        assertFalse(controller.shouldSuppressChunk(player, new ChunkPos(9, -9)));

        engine.onClientTick(40, 120, 200, 5.0, 0.5, false);
        assertFalse(controller.shouldSuppressChunk(player, new ChunkPos(30, 30)));
    }
}
