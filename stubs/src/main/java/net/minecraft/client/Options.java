// Stand-in for Minecraft: the player's video options and movement keys, saved to options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ParticleStatus;

public class Options {
	public final KeyMapping keyUp = new KeyMapping();
	public final KeyMapping keyDown = new KeyMapping();
	public final KeyMapping keyLeft = new KeyMapping();
	public final KeyMapping keyRight = new KeyMapping();
	public final KeyMapping keyJump = new KeyMapping();
	public final KeyMapping keyAttack = new KeyMapping();
	public final KeyMapping keyUse = new KeyMapping();

	private final OptionInstance<Integer> renderDistance = new OptionInstance<>("renderDistance", 12);
	private final OptionInstance<Integer> simulationDistance = new OptionInstance<>("simulationDistance", 12);
	private final OptionInstance<Integer> framerateLimit = new OptionInstance<>("maxFps", 120);
	private final OptionInstance<ParticleStatus> particles = new OptionInstance<>("particles", ParticleStatus.ALL);
	private final OptionInstance<Double> entityDistanceScaling = new OptionInstance<>("entityDistanceScaling", 1.0);
	private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>("renderClouds", CloudStatus.FANCY);
	private final OptionInstance<Boolean> entityShadows = new OptionInstance<>("entityShadows", true);
	private final Path optionsFile;

	/**
	 * Unlike Minecraft's Options, whose constructor loads options.txt, this stub never reads the
	 * file, so every value starts at the defaults above.
	 */
	public Options(Path gameDir) {
		this.optionsFile = gameDir.resolve("options.txt");
	}

	public OptionInstance<Integer> renderDistance() {
		return this.renderDistance;
	}

	public OptionInstance<Integer> simulationDistance() {
		return this.simulationDistance;
	}

	public OptionInstance<Integer> framerateLimit() {
		return this.framerateLimit;
	}

	public OptionInstance<ParticleStatus> particles() {
		return this.particles;
	}

	public OptionInstance<Double> entityDistanceScaling() {
		return this.entityDistanceScaling;
	}

	public OptionInstance<CloudStatus> cloudStatus() {
		return this.cloudStatus;
	}

	public OptionInstance<Boolean> entityShadows() {
		return this.entityShadows;
	}

	/** Writes every option as a name:value line. */
	public void save() {
		try {
			Files.createDirectories(this.optionsFile.toAbsolutePath().getParent());
			Files.write(this.optionsFile, all().stream().map(Object::toString).toList());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	@Override
	public String toString() {
		return all().toString();
	}

	/**
	 * Only these seven options are listed and saved, whereas Minecraft writes every option and key
	 * binding to options.txt.
	 */
	private List<OptionInstance<?>> all() {
		return List.of(this.renderDistance, this.simulationDistance, this.framerateLimit, this.particles,
			this.entityDistanceScaling, this.cloudStatus, this.entityShadows);
	}
}
