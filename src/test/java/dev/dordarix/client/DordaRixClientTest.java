/*
 * Drives the mod's end-of-tick listener on a client whose frame rate, focus, refresh rate and
 * options the test sets directly. The loader, mod and client entrypoint start once for the class.
 * Before each test the config is copied back to defaults and a new client with default options is
 * built, but the engine and the registered listener carry over. Tests join levels through play,
 * advance with keepPlaying, and check the profile or the options the listener changed.
 */
package dev.dordarix.client;

import static dev.dordarix.engine.OptimizationLevel.BALANCED;
import static dev.dordarix.engine.OptimizationLevel.DEFENSIVE;
import static dev.dordarix.engine.OptimizationLevel.QUALITY;
import static dev.dordarix.engine.OptimizationLevel.SURVIVAL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dordarix.DordaRixMod;
import dev.dordarix.client.idle.IdleStateController;
import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.engine.OptimizationLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the client entrypoint's tick listener on the stand-in game. A level is joined at tick 1, so
 * its warmup lasts until tick 301 and the engine rebalances at ticks 301, 321 and 341.
 */
class DordaRixClientTest {
    @TempDir
    static Path gameDir;

    private Minecraft client;
    private Options options;

    @BeforeAll
    static void start() throws IOException {
        FabricLoader.getInstance().load(gameDir);
        new DordaRixMod().onInitialize();
        // Runs once: Event.register appends, so a second call would add another listener that also
        // fires on every tick, and quietForThirtySeconds inspects only the first.
        new DordaRixClient().onInitializeClient();
    }

    @BeforeEach
    void newGame() {
        DordaRixMod.config().copyFrom(DordaRixConfig.defaults());
        // The new client becomes Minecraft.getInstance() with fresh options: render distance 12,
        // frame cap 120, fps 60, refresh rate 60 and a focused window.
        client = new Minecraft(gameDir);
        options = client.options;
    }

    /** Joins a new level with a new player, whose tick count starts at 0, and plays the ticks. */
    private OptimizationLevel play(int ticks) {
        client.level = new ClientLevel();
        client.player = new LocalPlayer(Vec3.ZERO);
        return keepPlaying(ticks);
    }

    private OptimizationLevel keepPlaying(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            client.tick();
        }
        return DordaRixMod.engine().currentProfile().level();
    }

    /** The idle controller that the tick listener holds, with its last activity set back 30 seconds. */
    private static IdleStateController quietForThirtySeconds() throws ReflectiveOperationException {
        Object listener = ClientTickEvents.END_CLIENT_TICK.listeners().get(0);
        for (Field field : listener.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (field.get(listener) instanceof IdleStateController idle) {
                Field lastActivity = IdleStateController.class.getDeclaredField("lastActivityMillis");
                lastActivity.setAccessible(true);
                // Setting the last activity 30,000 ms back lets the next tick see thirty quiet
                // seconds without waiting; if no field holds a controller, the AssertionError
                // fails the test.
                lastActivity.setLong(idle, System.currentTimeMillis() - 30_000L);
                return idle;
            }
        }
        throw new AssertionError("no idle controller");
    }

    @Test
    void lowFrameRateTurnsHarsherOnlyAfterWarmupAndStreaksInEveryLevel() {
        client.fps = 20;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Trace: play(320) ends at tick 320, so only the rebalance at 301 has run and one low
            // reading leaves BALANCED. Tick 321 is the second reading and gives DEFENSIVE.
            // keepPlaying(20) reaches tick 341, the third, giving SURVIVAL.
            assertEquals(BALANCED, play(320));
            assertEquals(DEFENSIVE, keepPlaying(1));
            assertEquals(SURVIVAL, keepPlaying(20));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Profile BALANCED -> DEFENSIVE | fps=20"));

        // The old level runs on to tick 10,001 before another level is joined. play(300) ends at
        // tick 300, still inside the new warmup, so the profile is BALANCED. 41 more ticks reach
        // 341, where the streak has stepped down twice again.
        client.player.tickCount = 10_000;
        keepPlaying(1);
        assertEquals(BALANCED, play(300));
        assertEquals(SURVIVAL, keepPlaying(41));
    }

    @Test
    void optionsFollowTheProfileBetweenPlayerValuesAndMinimumsAndGoBack() throws IOException {
        DordaRixConfig config = DordaRixMod.config();
        config.setAutomaticViewDistanceEnabled(true);
        config.setMinimumViewDistance(8);
        config.setManageFpsLimit(true);

        play(1);
        assertEquals(12, options.renderDistance().get());
        assertEquals(ParticleStatus.DECREASED, options.particles().get());
        assertEquals(CloudStatus.FAST, options.cloudStatus().get());

        // Losing focus makes the client idle at once, so the rebalance at 301 goes straight to
        // SURVIVAL. Every option then drops to its floor: the configured 8 chunks, the default
        // idle cap of 30, no clouds and no shadows.
        client.windowActive = false;
        assertEquals(SURVIVAL, keepPlaying(320));
        assertEquals(8, options.renderDistance().get());
        assertEquals(30, options.framerateLimit().get());
        assertEquals(0.65, options.entityDistanceScaling().get());
        assertEquals(CloudStatus.OFF, options.cloudStatus().get());
        assertFalse(options.entityShadows().get());
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("renderDistance:8"));

        config.setAutomaticViewDistanceEnabled(false);
        config.setShaderFriendlyOptimizations(false);
        // Reapplies the edited config at once. Render distance goes back to the player's 12. With
        // shader-friendly optimizations off, clouds and shadows return to the player's values,
        // while particles are still cut to MINIMAL.
        DordaRixClient.onConfigSaved();
        assertEquals(12, options.renderDistance().get());
        assertEquals(CloudStatus.FANCY, options.cloudStatus().get());
        assertTrue(options.entityShadows().get());
        assertEquals(ParticleStatus.MINIMAL, options.particles().get());

        config.setAdaptiveEngineEnabled(false);
        keepPlaying(1);
        assertEquals(ParticleStatus.ALL, options.particles().get());
        assertEquals(120, options.framerateLimit().get());
    }

    @Test
    void idleAfterThirtyQuietSecondsOrAtOnceWhenUnfocused() throws ReflectiveOperationException {
        play(1);
        IdleStateController idle = quietForThirtySeconds();
        keepPlaying(1);
        assertTrue(idle.isIdle());

        options.keyJump.setDown(true);
        keepPlaying(1);
        assertFalse(idle.isIdle());

        // Losing focus makes the client idle on the next tick even though the jump key is still
        // held.
        client.windowActive = false;
        keepPlaying(1);
        assertTrue(idle.isIdle());
    }

    @Test
    void joiningAnotherLevelResetsProfileIdleStateAndBaselines() throws ReflectiveOperationException {
        DordaRixMod.config().setAutomaticViewDistanceEnabled(true);
        client.fps = 20;
        assertEquals(SURVIVAL, play(360));
        assertEquals(6, options.renderDistance().get());
        IdleStateController idle = quietForThirtySeconds();
        keepPlaying(1);
        assertTrue(idle.isIdle());

        assertEquals(BALANCED, play(1));
        assertFalse(idle.isIdle());
        assertEquals(12, options.renderDistance().get());

        // After a tick with no level, the player picks 10 chunks. The next join records 10 as the
        // player's value instead of the earlier 12.
        client.level = null;
        keepPlaying(1);
        options.renderDistance().set(10);
        play(1);
        assertEquals(10, options.renderDistance().get());
    }

    @Test
    void activeTargetIsTheRefreshRateOrAFiniteFrameCapWhicheverIsHigher() {
        client.fps = 85;
        assertEquals(BALANCED, play(360));

        // In Minecraft, 260 is the top of the frame-rate slider and means no limit, so it is not a
        // finite cap. The refresh rate of 60 becomes the target, and 85 fps meets it.
        options.framerateLimit().set(260);
        assertEquals(QUALITY, play(360));

        client.getWindow().refreshRate = 144;
        assertEquals(BALANCED, play(360));
    }
}
