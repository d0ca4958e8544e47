/*
 * Holds the user's settings as a mutable object whose numeric fields stay within fixed inclusive
 * ranges. copyFrom and every numeric or mode setter call clamp, so out-of-range input is pulled to
 * the nearest bound and a null mode becomes PERFORMANCE. defaults builds the starting values, and
 * the public constructor begins from them. copy gives an independent instance, because every field
 * is a primitive or an enum.
 */
package dev.dordarix.config;

public final class DordaRixConfig {
    /**
     * Inclusive bounds applied by clamp to the matching fields.
     */
    public static final int MIN_TARGET_FPS = 30;
    public static final int MAX_TARGET_FPS = 260;
    public static final int MIN_VIEW_DISTANCE = 2;
    public static final int MAX_VIEW_DISTANCE = 32;
    public static final int MIN_SIMULATION_DISTANCE = 2;
    public static final int MAX_SIMULATION_DISTANCE = 32;
    public static final int MIN_IDLE_FPS_CAP = 15;
    public static final int MAX_IDLE_FPS_CAP = 120;

    /**
     * Boolean flags have no range, so their setters skip clamp.
     */
    private boolean adaptiveEngineEnabled;
    private boolean idleModeEnabled;
    private boolean entityThrottleEnabled;
    private boolean chunkSimulationEnabled;
    private boolean automaticViewDistanceEnabled;
    private boolean automaticSimulationDistanceEnabled;
    private boolean shaderFriendlyOptimizations;
    private boolean manageFpsLimit;
    private boolean runtimeLoggingEnabled;
    private PerformanceMode performanceMode;
    private int targetFps;
    private int minimumViewDistance;
    private int minimumSimulationDistance;
    private int idleFpsCap;

    /**
     * Every new instance starts as a copy of defaults, so no field is left at its Java zero value.
     */
    public DordaRixConfig() {
        copyFrom(defaults());
    }

    /**
     * The new instance first copies defaults, then has every field overwritten from this one.
     */
    public DordaRixConfig copy() {
        DordaRixConfig copy = new DordaRixConfig();
        copy.copyFrom(this);
        return copy;
    }

    public void copyFrom(DordaRixConfig other) {
        this.adaptiveEngineEnabled = other.adaptiveEngineEnabled;
        this.idleModeEnabled = other.idleModeEnabled;
        this.entityThrottleEnabled = other.entityThrottleEnabled;
        this.chunkSimulationEnabled = other.chunkSimulationEnabled;
        this.automaticViewDistanceEnabled = other.automaticViewDistanceEnabled;
        this.automaticSimulationDistanceEnabled = other.automaticSimulationDistanceEnabled;
        this.shaderFriendlyOptimizations = other.shaderFriendlyOptimizations;
        this.manageFpsLimit = other.manageFpsLimit;
        this.runtimeLoggingEnabled = other.runtimeLoggingEnabled;
        this.performanceMode = other.performanceMode;
        this.targetFps = other.targetFps;
        this.minimumViewDistance = other.minimumViewDistance;
        this.minimumSimulationDistance = other.minimumSimulationDistance;
        this.idleFpsCap = other.idleFpsCap;
        // Clamping here means a copied object is always in range, even if the source was changed
        // directly.
        clamp();
    }

    /**
     * Example: targetFps 500 becomes 260 and idleFpsCap 5 becomes 15. Each field is clamped alone,
     * with no rule tying minimums to other fields.
     */
    public void clamp() {
        if (this.performanceMode == null) {
            this.performanceMode = PerformanceMode.PERFORMANCE;
        }
        this.targetFps = clamp(this.targetFps, MIN_TARGET_FPS, MAX_TARGET_FPS);
        this.minimumViewDistance = clamp(this.minimumViewDistance, MIN_VIEW_DISTANCE, MAX_VIEW_DISTANCE);
        this.minimumSimulationDistance = clamp(this.minimumSimulationDistance, MIN_SIMULATION_DISTANCE, MAX_SIMULATION_DISTANCE);
        this.idleFpsCap = clamp(this.idleFpsCap, MIN_IDLE_FPS_CAP, MAX_IDLE_FPS_CAP);
    }

    private static int clamp(int value, int min, int max) {
        // The minimum is applied last, so it wins if min is above max: clamp(5, 10, 8) returns 10.
        return Math.max(min, Math.min(max, value));
    }

    public static DordaRixConfig defaults() {
        // Uses the bare constructor, because the public one calls defaults and would recurse.
        DordaRixConfig config = new DordaRixConfig(false);
        config.adaptiveEngineEnabled = true;
        config.idleModeEnabled = true;
        config.entityThrottleEnabled = true;
        config.chunkSimulationEnabled = false;
        config.automaticViewDistanceEnabled = false;
        config.automaticSimulationDistanceEnabled = false;
        config.shaderFriendlyOptimizations = true;
        config.manageFpsLimit = false;
        config.runtimeLoggingEnabled = true;
        config.performanceMode = PerformanceMode.PERFORMANCE;
        config.targetFps = 90;
        config.minimumViewDistance = 4;
        config.minimumSimulationDistance = 4;
        config.idleFpsCap = 30;
        // These values are already in range, so this call changes nothing.
        config.clamp();
        return config;
    }

    // Bare constructor for defaults(), which must not go through the public one that copies defaults.
    private DordaRixConfig(boolean ignored) {
    }

    public boolean adaptiveEngineEnabled() {
        return this.adaptiveEngineEnabled;
    }

    public void setAdaptiveEngineEnabled(boolean adaptiveEngineEnabled) {
        this.adaptiveEngineEnabled = adaptiveEngineEnabled;
    }

    public boolean idleModeEnabled() {
        return this.idleModeEnabled;
    }

    public void setIdleModeEnabled(boolean idleModeEnabled) {
        this.idleModeEnabled = idleModeEnabled;
    }

    public boolean entityThrottleEnabled() {
        return this.entityThrottleEnabled;
    }

    public void setEntityThrottleEnabled(boolean entityThrottleEnabled) {
        this.entityThrottleEnabled = entityThrottleEnabled;
    }

    public boolean chunkSimulationEnabled() {
        return this.chunkSimulationEnabled;
    }

    public void setChunkSimulationEnabled(boolean chunkSimulationEnabled) {
        this.chunkSimulationEnabled = chunkSimulationEnabled;
    }

    public boolean automaticViewDistanceEnabled() {
        return this.automaticViewDistanceEnabled;
    }

    public void setAutomaticViewDistanceEnabled(boolean automaticViewDistanceEnabled) {
        this.automaticViewDistanceEnabled = automaticViewDistanceEnabled;
    }

    public boolean automaticSimulationDistanceEnabled() {
        return this.automaticSimulationDistanceEnabled;
    }

    public void setAutomaticSimulationDistanceEnabled(boolean automaticSimulationDistanceEnabled) {
        this.automaticSimulationDistanceEnabled = automaticSimulationDistanceEnabled;
    }

    public boolean shaderFriendlyOptimizations() {
        return this.shaderFriendlyOptimizations;
    }

    public void setShaderFriendlyOptimizations(boolean shaderFriendlyOptimizations) {
        this.shaderFriendlyOptimizations = shaderFriendlyOptimizations;
    }

    public boolean manageFpsLimit() {
        return this.manageFpsLimit;
    }

    public void setManageFpsLimit(boolean manageFpsLimit) {
        this.manageFpsLimit = manageFpsLimit;
    }

    public boolean runtimeLoggingEnabled() {
        return this.runtimeLoggingEnabled;
    }

    public void setRuntimeLoggingEnabled(boolean runtimeLoggingEnabled) {
        this.runtimeLoggingEnabled = runtimeLoggingEnabled;
    }

    public PerformanceMode performanceMode() {
        return this.performanceMode;
    }

    public void setPerformanceMode(PerformanceMode performanceMode) {
        this.performanceMode = performanceMode;
        // Runs clamp only to replace a null mode with PERFORMANCE.
        clamp();
    }

    public int targetFps() {
        return this.targetFps;
    }

    public void setTargetFps(int targetFps) {
        this.targetFps = targetFps;
        // clamp checks every numeric field, not only the one just set.
        clamp();
    }

    public int minimumViewDistance() {
        return this.minimumViewDistance;
    }

    public void setMinimumViewDistance(int minimumViewDistance) {
        this.minimumViewDistance = minimumViewDistance;
        clamp();
    }

    public int minimumSimulationDistance() {
        return this.minimumSimulationDistance;
    }

    public void setMinimumSimulationDistance(int minimumSimulationDistance) {
        this.minimumSimulationDistance = minimumSimulationDistance;
        clamp();
    }

    public int idleFpsCap() {
        return this.idleFpsCap;
    }

    public void setIdleFpsCap(int idleFpsCap) {
        this.idleFpsCap = idleFpsCap;
        clamp();
    }
}
