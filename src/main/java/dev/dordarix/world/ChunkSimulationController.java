/*
 * Decides whether a chunk lies far enough from a player to have spawns suppressed, combining the
 * engine's far-spawn flag with a square chunk distance; the tick hook only checks its gates and
 * changes nothing.
 */
package dev.dordarix.world;

import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.engine.AdaptivePerformanceEngine;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public final class ChunkSimulationController {
    private final DordaRixConfig config;
    private final AdaptivePerformanceEngine engine;

    public ChunkSimulationController(DordaRixConfig config, AdaptivePerformanceEngine engine) {
        this.config = config;
        this.engine = engine;
    }

    public void onEndServerTick(MinecraftServer server) {
        if (!config.chunkSimulationEnabled() || !server.isSingleplayer()) {
            return;
        }

        if (!engine.suppressFarSpawns()) {
            return;
        }

        // Nothing in the world is changed here; suppression is only exposed
        // as a policy decision through shouldSuppressChunk.
    }

    public boolean shouldSuppressChunk(ServerPlayer anchor, ChunkPos chunkPos) {
        int dx = Math.abs(chunkPos.x() - anchor.chunkPosition().x());
        int dz = Math.abs(chunkPos.z() - anchor.chunkPosition().z());
        // Chebyshev distance in chunks: offsets (3, 12) give 12, so the suppression boundary is a
        // square.
        int distance = Math.max(dx, dz);
        // At distance 9 nothing is suppressed; from 10 outward the engine flag decides.
        return engine.suppressFarSpawns() && distance >= 10;
    }
}
