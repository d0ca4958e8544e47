/*
 * Starts the mod once at launch. It loads the config, records whether the sodium and iris mods are
 * loaded, and builds the adaptive engine and the chunk and entity controllers, all sharing one
 * config object and one engine. Static accessors let client code and the config screen reach that
 * shared state, and a server end-of-tick hook drives both controllers.
 */
package dev.dordarix;

import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.config.DordaRixConfigManager;
import dev.dordarix.engine.AdaptivePerformanceEngine;
import dev.dordarix.entity.EntityThrottleController;
import dev.dordarix.monitor.SystemAwarenessEngine;
import dev.dordarix.world.ChunkSimulationController;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DordaRixMod implements ModInitializer {
    public static final String MOD_ID = "dordarix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * These static fields stay null until onInitialize runs, so engine() and config() return null
     * if called before that.
     */
    private static AdaptivePerformanceEngine adaptivePerformanceEngine;
    private static DordaRixConfig config;
    private static DordaRixConfigManager configManager;
    private static SystemAwarenessEngine systemAwarenessEngine;
    private static ChunkSimulationController chunkSimulationController;
    private static EntityThrottleController entityThrottleController;

    @Override
    public void onInitialize() {
        // The order matters because each constructor takes what the earlier steps built: the
        // config first, then the awareness engine, then the adaptive engine passed to both
        // controllers.
        configManager = new DordaRixConfigManager(LOGGER);
        config = configManager.load();
        systemAwarenessEngine = new SystemAwarenessEngine(
            FabricLoader.getInstance().isModLoaded("sodium"),
            FabricLoader.getInstance().isModLoaded("iris")
        );
        adaptivePerformanceEngine = new AdaptivePerformanceEngine(config, systemAwarenessEngine);
        chunkSimulationController = new ChunkSimulationController(config, adaptivePerformanceEngine);
        entityThrottleController = new EntityThrottleController(config, adaptivePerformanceEngine);

        if (config.runtimeLoggingEnabled()) {
            LOGGER.info("DordaRix runtime detected: {}", systemAwarenessEngine.runtimeSummary());
        }

        // Chunk simulation runs before entity throttling on every server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            chunkSimulationController.onEndServerTick(server);
            entityThrottleController.onEndServerTick(server);
        });
    }

    public static AdaptivePerformanceEngine engine() {
        return adaptivePerformanceEngine;
    }

    public static DordaRixConfig config() {
        return config;
    }

    public static void applyConfig(DordaRixConfig updatedConfig) {
        // The field is never reassigned, so the object handed to the engine, the controllers and
        // any caller of config() stays the one that gets saved.
        config.copyFrom(updatedConfig);
        configManager.save(config);
    }
}
