/*
 * Reads the OS name, architecture, processor count and maximum heap once at construction and
 * stores them with the Sodium and Iris flags. From these it works out a bias that raises the
 * engine's frame rate thresholds. Weak hardware, Linux, and macOS on ARM raise the bias, and
 * Sodium lowers it. The result has an upper cap of 0.35 and no lower floor. Example: 4 threads, a
 * 4096 MB heap and Linux give 0.20 + 0.20 + 0.05 = 0.45, capped to 0.35.
 */
package dev.dordarix.monitor;

import java.util.Locale;

public final class SystemAwarenessEngine {
	private final String osName;
	private final String architecture;
	private final int cpuThreads;
	private final long maxMemoryMb;
	private final boolean sodiumLoaded;
	private final boolean irisLoaded;

	public SystemAwarenessEngine(boolean sodiumLoaded, boolean irisLoaded) {
		this.osName = System.getProperty("os.name", "unknown").toLowerCase(Locale.ROOT);
		this.architecture = System.getProperty("os.arch", "unknown").toLowerCase(Locale.ROOT);
		this.cpuThreads = Runtime.getRuntime().availableProcessors();
		// Bytes to mebibytes by integer division.
		this.maxMemoryMb = Runtime.getRuntime().maxMemory() / (1024L * 1024L);
		this.sodiumLoaded = sodiumLoaded;
		this.irisLoaded = irisLoaded;
	}

	public double aggressivenessBias() {
		double bias = 0.0;

		if (cpuThreads <= 4) {
			bias += 0.20;
		} else if (cpuThreads <= 8) {
			bias += 0.10;
		}

		if (maxMemoryMb <= 4096) {
			bias += 0.20;
		} else if (maxMemoryMb <= 8192) {
			bias += 0.10;
		}

		if (isMacOs() && isArm64()) {
			bias += 0.05;
		}

		if (isLinux()) {
			bias += 0.05;
		}

		if (sodiumLoaded) {
			bias -= 0.08;
		}

		if (irisLoaded && isMacOs() && isArm64()) {
			bias += 0.05;
		}

		// Only an upper cap applies. With 16 threads, a large heap, Windows and Sodium, the result
		// is -0.08.
		return Math.min(0.35, bias);
	}

	public String runtimeSummary() {
		return "os=" + osName + ", arch=" + architecture + ", cpuThreads=" + cpuThreads + ", maxMemoryMb=" + maxMemoryMb
			+ ", sodiumLoaded=" + sodiumLoaded + ", irisLoaded=" + irisLoaded;
	}

	public boolean isMacOs() {
		return osName.contains("mac");
	}

	public boolean isLinux() {
		return osName.contains("linux");
	}

	public boolean isArm64() {
		// Recognizes either spelling of 64-bit ARM in the lowercased architecture name.
		return architecture.contains("aarch64") || architecture.contains("arm64");
	}

	public boolean isSodiumLoaded() {
		return sodiumLoaded;
	}

	public boolean isIrisLoaded() {
		return irisLoaded;
	}
}
