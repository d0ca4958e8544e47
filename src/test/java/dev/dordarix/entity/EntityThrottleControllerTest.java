/*
 * The first test starts the mod through the launcher for 600 server ticks at 20 fps and parses the
 * printed AI-step counts of four mobs. Only the ordinary zombie 64 blocks away should run fewer
 * than 600 steps. The second test builds the config, engine and controller directly and calls the
 * static shouldSkipAiTick one case at a time, resetting each flag after its case so that every
 * exemption is checked alone.
 */
package dev.dordarix.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.engine.AdaptivePerformanceEngine;
import dev.dordarix.monitor.SystemAwarenessEngine;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.launch.Launcher;

class EntityThrottleControllerTest {
	@Test
	void launchedModThrottlesOnlyTheFarOrdinaryMob(@TempDir Path gameDir) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured for parsing and printed again afterwards, so the report
		// still shows in the test log.
		System.setOut(new PrintStream(printed, true));
		try {
			Launcher.main(new String[] {gameDir.toString(), "--ticks", "600", "--fps", "20"});
		} finally {
			System.setOut(out);
		}
		String report = printed.toString();
		out.print(report);

		assertTrue(Files.exists(gameDir.resolve("config/dordarix.json")));
		// Exactly one server tick listener is expected, so initialization registers it only once.
		assertTrue(report.contains("Server tick listeners: 1"));
		assertTrue(report.contains("zombie at 10 blocks: 600 AI steps in 600 ticks"));
		assertTrue(report.contains("zombie at 64 blocks, persistent: 600 AI steps in 600 ticks"));
		assertTrue(report.contains("villager at 64 blocks: 600 AI steps in 600 ticks"));
		Matcher far = Pattern.compile("zombie at 64 blocks: (\\d+) AI steps in 600 ticks").matcher(report);
		assertTrue(far.find());
		assertTrue(Integer.parseInt(far.group(1)) < 600);
	}

	@Test
	void keptMobsNeverSkipAndFarOnesRunOnEveryDivisorTick() {
		DordaRixConfig config = new DordaRixConfig();
		AdaptivePerformanceEngine engine = new AdaptivePerformanceEngine(config, new SystemAwarenessEngine(false, false));
		// shouldSkipAiTick is static, and this test expects it to use the config and engine passed
		// here, as the check with throttling off shows.
		new EntityThrottleController(config, engine);
		ServerLevel level = new ServerLevel(new MinecraftServer(true));
		level.players().add(new ServerPlayer(Vec3.ZERO));
		Mob far = new Mob(EntityType.ZOMBIE, new Vec3(0, 0, 32));
		far.tickCount = 1;
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, level));

		// Idle gives SURVIVAL, whose divisor is 3.
		engine.onClientTick(20, 120, 200, 5.0, 0.5, true);
		assertEquals(3, engine.currentEntityThrottleDivisor());
		// With a divisor of 3, tickCount 1 is skipped and tickCount 3 runs, so a far mob gets one
		// AI step in every three ticks.
		assertTrue(EntityThrottleController.shouldSkipAiTick(far, level));
		far.tickCount = 3;
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, level));
		far.tickCount = 1;

		// 31.9 blocks from the player at the origin counts as near, while 32 counts as far.
		Mob near = new Mob(EntityType.ZOMBIE, new Vec3(0, 0, 31.9));
		near.tickCount = 1;
		assertFalse(EntityThrottleController.shouldSkipAiTick(near, level));
		Mob villager = new Mob(EntityType.VILLAGER, far.position());
		villager.tickCount = 1;
		assertFalse(EntityThrottleController.shouldSkipAiTick(villager, level));
		// A persistent, leashed, riding or passenger-carrying mob at the far position is never
		// skipped.
		far.persistenceRequired = true;
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, level));
		far.persistenceRequired = false;
		far.leashed = true;
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, level));
		far.leashed = false;
		far.vehicle = near;
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, level));
		far.vehicle = null;
		far.getPassengers().add(near);
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, level));
		far.getPassengers().clear();

		// The same far mob is never skipped on a level built from MinecraftServer(false), nor with
		// entity throttling off.
		ServerLevel multiplayer = new ServerLevel(new MinecraftServer(false));
		multiplayer.players().add(new ServerPlayer(Vec3.ZERO));
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, multiplayer));
		config.setEntityThrottleEnabled(false);
		assertFalse(EntityThrottleController.shouldSkipAiTick(far, level));
	}
}
