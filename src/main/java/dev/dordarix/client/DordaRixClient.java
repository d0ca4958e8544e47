/*
 * Drives the client loop on every end of client tick. It samples fps, smoothed frame time, heap
 * pressure and idleness, feeds them with a target fps into the shared adaptive engine, and then
 * lets the render tuner apply the engine's profile and idle flag. It reads DordaRixMod.config()
 * and engine() during setup, so the main initializer must already have set them. When the level
 * object changes, every sampler is reset and the engine is told before sampling resumes.
 */
package dev.dordarix.client;

import dev.dordarix.DordaRixMod;
import dev.dordarix.client.idle.IdleStateController;
import dev.dordarix.client.monitor.PerformanceMonitor;
import dev.dordarix.client.render.RenderTuner;
import dev.dordarix.engine.AdaptivePerformanceEngine;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;

public final class DordaRixClient implements ClientModInitializer {
    /**
     * This field is static so that onConfigSaved can reach it, and it is null until
     * onInitializeClient runs, which is why onConfigSaved checks it.
     */
    private static RenderTuner renderTuner;

    @Override
    public void onInitializeClient() {
        PerformanceMonitor performanceMonitor = new PerformanceMonitor();
        IdleStateController idleStateController = new IdleStateController();
        renderTuner = new RenderTuner(DordaRixMod.config());
        AdaptivePerformanceEngine engine = DordaRixMod.engine();

        // Holds the last seen level so a world change can be detected inside the lambda
        Object[] lastLevel = new Object[1];

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The tuner is reset only when a world was seen before, so it runs once on leaving
            // rather than on every menu tick.
            if (client == null || client.level == null || client.player == null) {
                // Leaving a world puts the player's own values back at once.
                if (lastLevel[0] != null && client != null) {
                    renderTuner.resetForWorld(client);
                }
                lastLevel[0] = null;
                return;
            }

            // The level is compared by identity, so any new level object counts as a world change.
            // The resets come before sampling so the new world starts from fresh data.
            if (lastLevel[0] != client.level) {
                lastLevel[0] = client.level;
                performanceMonitor.reset();
                idleStateController.reset();
                renderTuner.resetForWorld(client);
                engine.onWorldChanged(client.player.tickCount);
            }

            performanceMonitor.sample(client);
            idleStateController.sample(client);

            // The target is resolved on every tick, so a change to the in-game frame cap takes
            // effect at once.
            int activeTargetFps = resolveActiveTargetFps(client);
            engine.onClientTick(
                client.player.tickCount,
                activeTargetFps,
                performanceMonitor.fps(),
                performanceMonitor.smoothedFrameTimeMs(),
                performanceMonitor.heapPressure(),
                idleStateController.isIdle()
            );
            // This runs after the engine tick, so the profile it applies reflects this tick's
            // samples.
            renderTuner.apply(client, engine.currentProfile(), engine.isIdleModeActive());
        });
    }

    public static void onConfigSaved() {
        Minecraft client = Minecraft.getInstance();
        if (renderTuner != null && client != null && client.options != null) {
            renderTuner.onConfigChanged(client);
        }
    }

    /**
     * The result is never below the configured target or the refresh rate, and a reported refresh
     * rate under 60 counts as 60. With a 144 Hz display and a target of 60, the fallback is 144: a
     * cap of 120 gives 144, a cap of 240 gives 240, and a cap of 260 gives 144.
     */
    private int resolveActiveTargetFps(Minecraft client) {
        int configuredCap = client.options.framerateLimit().get();
        int refreshRate = Math.max(60, client.getWindow().getRefreshRate());
        int fallbackTarget = Math.max(DordaRixMod.config().targetFps(), refreshRate);
        // A cap of 260 or more means the framerate is unlimited
        if (configuredCap >= 260) {
            return fallbackTarget;
        }
        return Math.max(fallbackTarget, configuredCap);
    }
}
