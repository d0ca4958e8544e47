/*
 * Covers how initialization loads config/dordarix.json from the loader's config folder. On first
 * start all 14 settings are written. A partial file is merged with defaults, clamped and written
 * back in full. A file that is not JSON is logged, replaced by defaults in memory and left on disk
 * unchanged. The second test checks each setter's bounds and that copies do not share state.
 */
package dev.dordarix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.dordarix.DordaRixMod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DordaRixConfigTest {
    @TempDir
    static Path gameDir;

    @Test
    void configFileIsWrittenMergedClampedAndRecoveredOnInitialize() throws IOException {
        FabricLoader.getInstance().load(gameDir);
        Path file = gameDir.resolve("config/dordarix.json");

        new DordaRixMod().onInitialize();
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // Fourteen keys: every setting is written on first start.
        assertEquals(14, written.size());
        assertEquals(90, written.get("targetFps").getAsInt());

        // 500 is clamped to 260. Keys missing from the file, such as adaptiveEngineEnabled, take
        // their defaults. The rewritten file again holds all 14 keys and the clamped value.
        Files.writeString(file, "{\"targetFps\": 500, \"idleModeEnabled\": false}");
        new DordaRixMod().onInitialize();
        assertEquals(260, DordaRixMod.config().targetFps());
        assertFalse(DordaRixMod.config().idleModeEnabled());
        assertTrue(DordaRixMod.config().adaptiveEngineEnabled());
        written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(14, written.size());
        assertEquals(260, written.get("targetFps").getAsInt());

        Files.writeString(file, "{ not json");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Even though the previous load set idle mode off, the broken file leads to fresh
            // defaults (target 90, idle on), and the file is not overwritten.
            new DordaRixMod().onInitialize();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("could not read config"));
        assertEquals(90, DordaRixMod.config().targetFps());
        assertTrue(DordaRixMod.config().idleModeEnabled());
        assertEquals("{ not json", Files.readString(file));
    }

    @Test
    void everyBoundIsClampedAndACopyIsIndependent() {
        // Each value lies outside its range: target 10 rises to 30, view distance 99 drops to 32,
        // simulation distance 1 rises to 2, and idle cap 200 drops to 120. A null mode becomes
        // PERFORMANCE.
        DordaRixConfig config = new DordaRixConfig();
        config.setTargetFps(10);
        config.setMinimumViewDistance(99);
        config.setMinimumSimulationDistance(1);
        config.setIdleFpsCap(200);
        config.setPerformanceMode(null);
        assertEquals(30, config.targetFps());
        assertEquals(32, config.minimumViewDistance());
        assertEquals(2, config.minimumSimulationDistance());
        assertEquals(120, config.idleFpsCap());
        assertEquals(PerformanceMode.PERFORMANCE, config.performanceMode());

        // Changes to the copy leave the original at 30 with chunk simulation off. The copy keeps
        // the clamped 32.
        DordaRixConfig copy = config.copy();
        copy.setTargetFps(200);
        copy.setChunkSimulationEnabled(true);
        assertEquals(30, config.targetFps());
        assertFalse(config.chunkSimulationEnabled());
        assertEquals(32, copy.minimumViewDistance());

        config.copyFrom(DordaRixConfig.defaults());
        assertEquals(90, config.targetFps());
        assertEquals(4, config.minimumViewDistance());
    }
}
