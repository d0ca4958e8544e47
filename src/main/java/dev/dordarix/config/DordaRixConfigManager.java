/*
 * Loads the config by laying the values read from JSON over the defaults key by key, so a missing
 * or null key keeps its default. StoredConfig is the shape Gson reads and writes; its wrapper
 * fields show which keys were present. save clamps the live config before writing it as
 * pretty-printed JSON. A failed read returns defaults and logs a warning; a failed write logs a
 * warning and leaves the config in memory unchanged.
 */
package dev.dordarix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

/**
 * Reads and writes dordarix.json in the Fabric config directory. Every load that reads the file
 * writes it back, so it always lists all keys in clamped form.
 */
public final class DordaRixConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class loads, from the Fabric config directory.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("dordarix.json");

    private final Logger logger;

    public DordaRixConfigManager(Logger logger) {
        this.logger = logger;
    }

    public DordaRixConfig load() {
        DordaRixConfig defaults = DordaRixConfig.defaults();
        if (!Files.exists(CONFIG_PATH)) {
            // A missing file is created with the defaults.
            save(defaults);
            return defaults;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            // Gson returns null for an empty file, and merge then falls back to the defaults.
            StoredConfig stored = GSON.fromJson(reader, StoredConfig.class);
            DordaRixConfig loaded = merge(stored, defaults);
            loaded.clamp();
            save(loaded);
            return loaded;
        } catch (Exception exception) {
            // The unreadable file is left as it is, so the user's settings are not lost.
            this.logger.warn("DordaRix could not read config at {}. Using defaults.", CONFIG_PATH, exception);
            return defaults;
        }
    }

    public void save(DordaRixConfig config) {
        // Clamps the caller's own object, not a copy, before writing.
        config.clamp();
        try {
            // Creates the config directory if needed, so the first save does not fail.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(StoredConfig.from(config), writer);
            }
        } catch (IOException exception) {
            this.logger.warn("DordaRix could not save config at {}.", CONFIG_PATH, exception);
        }
    }

    /**
     * Numeric setters clamp as they go, so a file holding only a targetFps of 500 yields the
     * defaults with targetFps 260. A null stored object returns the defaults instance itself, not
     * a copy.
     */
    private DordaRixConfig merge(StoredConfig stored, DordaRixConfig defaults) {
        if (stored == null) {
            return defaults;
        }

        DordaRixConfig merged = defaults.copy();
        if (stored.adaptiveEngineEnabled != null) {
            merged.setAdaptiveEngineEnabled(stored.adaptiveEngineEnabled);
        }
        if (stored.idleModeEnabled != null) {
            merged.setIdleModeEnabled(stored.idleModeEnabled);
        }
        if (stored.entityThrottleEnabled != null) {
            merged.setEntityThrottleEnabled(stored.entityThrottleEnabled);
        }
        if (stored.chunkSimulationEnabled != null) {
            merged.setChunkSimulationEnabled(stored.chunkSimulationEnabled);
        }
        if (stored.automaticViewDistanceEnabled != null) {
            merged.setAutomaticViewDistanceEnabled(stored.automaticViewDistanceEnabled);
        }
        if (stored.automaticSimulationDistanceEnabled != null) {
            merged.setAutomaticSimulationDistanceEnabled(stored.automaticSimulationDistanceEnabled);
        }
        if (stored.shaderFriendlyOptimizations != null) {
            merged.setShaderFriendlyOptimizations(stored.shaderFriendlyOptimizations);
        }
        if (stored.manageFpsLimit != null) {
            merged.setManageFpsLimit(stored.manageFpsLimit);
        }
        if (stored.runtimeLoggingEnabled != null) {
            merged.setRuntimeLoggingEnabled(stored.runtimeLoggingEnabled);
        }
        if (stored.performanceMode != null) {
            merged.setPerformanceMode(stored.performanceMode);
        }
        if (stored.targetFps != null) {
            merged.setTargetFps(stored.targetFps);
        }
        if (stored.minimumViewDistance != null) {
            merged.setMinimumViewDistance(stored.minimumViewDistance);
        }
        if (stored.minimumSimulationDistance != null) {
            merged.setMinimumSimulationDistance(stored.minimumSimulationDistance);
        }
        if (stored.idleFpsCap != null) {
            merged.setIdleFpsCap(stored.idleFpsCap);
        }
        return merged;
    }

    /**
     * Wrapper types let an absent JSON key read as null, unlike primitives that would default to
     * false or 0. The field names are the JSON keys.
     */
    private static final class StoredConfig {
        private Boolean adaptiveEngineEnabled;
        private Boolean idleModeEnabled;
        private Boolean entityThrottleEnabled;
        private Boolean chunkSimulationEnabled;
        private Boolean automaticViewDistanceEnabled;
        private Boolean automaticSimulationDistanceEnabled;
        private Boolean shaderFriendlyOptimizations;
        private Boolean manageFpsLimit;
        private Boolean runtimeLoggingEnabled;
        private PerformanceMode performanceMode;
        private Integer targetFps;
        private Integer minimumViewDistance;
        private Integer minimumSimulationDistance;
        private Integer idleFpsCap;

        /**
         * Fills every field, so each written file lists all keys with clamped values.
         */
        private static StoredConfig from(DordaRixConfig config) {
            StoredConfig stored = new StoredConfig();
            stored.adaptiveEngineEnabled = config.adaptiveEngineEnabled();
            stored.idleModeEnabled = config.idleModeEnabled();
            stored.entityThrottleEnabled = config.entityThrottleEnabled();
            stored.chunkSimulationEnabled = config.chunkSimulationEnabled();
            stored.automaticViewDistanceEnabled = config.automaticViewDistanceEnabled();
            stored.automaticSimulationDistanceEnabled = config.automaticSimulationDistanceEnabled();
            stored.shaderFriendlyOptimizations = config.shaderFriendlyOptimizations();
            stored.manageFpsLimit = config.manageFpsLimit();
            stored.runtimeLoggingEnabled = config.runtimeLoggingEnabled();
            stored.performanceMode = config.performanceMode();
            stored.targetFps = config.targetFps();
            stored.minimumViewDistance = config.minimumViewDistance();
            stored.minimumSimulationDistance = config.minimumSimulationDistance();
            stored.idleFpsCap = config.idleFpsCap();
            return stored;
        }
    }
}
