/*
 * Lowers client video settings toward an OptimizationProfile without raising any of them above the
 * player's own values, and puts those values back when a feature is switched off or the world
 * changes. The first apply or onConfigChanged call after construction or resetForWorld captures a
 * baseline from the current options. Each target is then the more restrictive of that baseline and
 * the profile, with distances held at or above the config minimums. Options are saved to disk only
 * when some value actually changed, except in resetForWorld.
 */
package dev.dordarix.client.render;

import dev.dordarix.config.DordaRixConfig;
import dev.dordarix.engine.CloudPreference;
import dev.dordarix.engine.OptimizationProfile;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ParticleStatus;

public final class RenderTuner {
    private final DordaRixConfig config;
    /**
     * Nullable baselines: null means not captured yet. captureBaseline fills all seven on one call
     * and resetForWorld clears all seven, so they are set or unset together.
     */
    private Integer baselineViewDistance;
    private Integer baselineSimulationDistance;
    private Integer baselineFpsCap;
    private ParticleStatus baselineParticlesMode;
    private Double baselineEntityDistanceScaling;
    private CloudStatus baselineCloudStatus;
    private Boolean baselineEntityShadows;

    public RenderTuner(DordaRixConfig config) {
        this.config = config;
    }

    /**
     * Puts back the player's values for the settings that apply is lowering, so the next capture
     * does not take the lowered values as the player's own.
     */
    public void resetForWorld(Minecraft client) {
        // Checking one baseline is enough, because all seven are captured and cleared together.
        if (this.baselineViewDistance != null) {
            if (this.config.automaticViewDistanceEnabled()) {
                client.options.renderDistance().set(this.baselineViewDistance);
            }
            if (this.config.automaticSimulationDistanceEnabled()) {
                client.options.simulationDistance().set(this.baselineSimulationDistance);
            }
            // Each restore is gated the same way apply gates the change. Settings whose feature is
            // off were already restored by restoreManagedSettings.
            if (this.config.adaptiveEngineEnabled()) {
                client.options.particles().set(this.baselineParticlesMode);
            }
            if (this.config.adaptiveEngineEnabled() && this.config.manageFpsLimit()) {
                client.options.framerateLimit().set(this.baselineFpsCap);
            }
            if (this.config.adaptiveEngineEnabled() && this.config.shaderFriendlyOptimizations()) {
                client.options.entityDistanceScaling().set(this.baselineEntityDistanceScaling);
                client.options.cloudStatus().set(this.baselineCloudStatus);
                client.options.entityShadows().set(this.baselineEntityShadows);
            }
            // Saves whenever baselines existed, even if every value was already the baseline.
            client.options.save();
        }
        // Clearing forces the next captureBaseline to read the player's current values.
        this.baselineViewDistance = null;
        this.baselineSimulationDistance = null;
        this.baselineFpsCap = null;
        this.baselineParticlesMode = null;
        this.baselineEntityDistanceScaling = null;
        this.baselineCloudStatus = null;
        this.baselineEntityShadows = null;
    }

    public void apply(Minecraft client, OptimizationProfile profile, boolean idleModeActive) {
        // Must come first, because the code below unboxes the baselines and would throw on null.
        captureBaseline(client);

        // With the engine off, every managed setting goes back to its baseline.
        if (!this.config.adaptiveEngineEnabled()) {
            restoreManagedSettings(client);
            return;
        }

        boolean changed = false;

        if (this.config.automaticViewDistanceEnabled()) {
            // The config minimum wins over both other values. Baseline 12, profile 8, minimum 4
            // gives 8; profile 2 gives 4; a baseline of 3 with minimum 4 also gives 4.
            int targetViewDistance = Math.max(
                    this.config.minimumViewDistance(),
                    Math.min(this.baselineViewDistance, profile.viewDistance())
            );

            if (!client.options.renderDistance().get().equals(targetViewDistance)) {
                client.options.renderDistance().set(targetViewDistance);
                changed = true;
            }
        }

        if (this.config.automaticSimulationDistanceEnabled()) {
            int targetSimulationDistance = Math.max(
                    this.config.minimumSimulationDistance(),
                    Math.min(this.baselineSimulationDistance, profile.simulationDistance())
            );

            if (!client.options.simulationDistance().get().equals(targetSimulationDistance)) {
                client.options.simulationDistance().set(targetSimulationDistance);
                changed = true;
            }
        }

        // Particles have no separate toggle and are tuned whenever the engine is enabled.
        ParticleStatus targetParticlesMode = moreRestrictive(this.baselineParticlesMode, profile.particlesMode());
        if (client.options.particles().get() != targetParticlesMode) {
            client.options.particles().set(targetParticlesMode);
            changed = true;
        }

        if (this.config.shaderFriendlyOptimizations()) {
            // Can only lower the scaling: baseline 1.0 and profile 0.75 give 0.75.
            double targetEntityDistanceScaling = Math.min(this.baselineEntityDistanceScaling, profile.entityDistanceScaling());
            if (!client.options.entityDistanceScaling().get().equals(targetEntityDistanceScaling)) {
                client.options.entityDistanceScaling().set(targetEntityDistanceScaling);
                changed = true;
            }

            CloudStatus targetCloudStatus = moreRestrictive(this.baselineCloudStatus, profile.cloudPreference());
            if (client.options.cloudStatus().get() != targetCloudStatus) {
                client.options.cloudStatus().set(targetCloudStatus);
                changed = true;
            }

            // Shadows stay on only if both the player and the profile allow them.
            boolean targetEntityShadows = this.baselineEntityShadows && profile.entityShadows();
            if (!client.options.entityShadows().get().equals(targetEntityShadows)) {
                client.options.entityShadows().set(targetEntityShadows);
                changed = true;
            }
        }

        if (this.config.manageFpsLimit()) {
            // The cap is lowered only in idle mode; otherwise the baseline is written back.
            // Baseline 144 and profile 30 give 30 when idle and 144 when not.
            int targetFpsCap = idleModeActive
                    ? Math.min(this.baselineFpsCap, profile.fpsCap())
                    : this.baselineFpsCap;

            if (!client.options.framerateLimit().get().equals(targetFpsCap)) {
                client.options.framerateLimit().set(targetFpsCap);
                changed = true;
            }
        }

        if (changed) {
            client.options.save();
        }
    }

    /**
     * Restores only the settings whose feature is now off. Settings that are still enabled keep
     * their current values until the next apply.
     */
    public void onConfigChanged(Minecraft client) {
        captureBaseline(client);
        restoreManagedSettings(client);
    }

    private void captureBaseline(Minecraft client) {
        if (this.baselineViewDistance == null) {
            this.baselineViewDistance = client.options.renderDistance().get();
        }
        if (this.baselineSimulationDistance == null) {
            this.baselineSimulationDistance = client.options.simulationDistance().get();
        }
        if (this.baselineFpsCap == null) {
            this.baselineFpsCap = client.options.framerateLimit().get();
        }
        if (this.baselineParticlesMode == null) {
            this.baselineParticlesMode = client.options.particles().get();
        }
        if (this.baselineEntityDistanceScaling == null) {
            this.baselineEntityDistanceScaling = client.options.entityDistanceScaling().get();
        }
        if (this.baselineCloudStatus == null) {
            this.baselineCloudStatus = client.options.cloudStatus().get();
        }
        if (this.baselineEntityShadows == null) {
            this.baselineEntityShadows = client.options.entityShadows().get();
        }
    }

    /**
     * Each condition is the negation of the gate apply uses for that setting, so a setting is
     * restored only when apply no longer manages it. The null checks skip settings that have no
     * captured baseline.
     */
    private void restoreManagedSettings(Minecraft client) {
        boolean changed = false;

        if (this.baselineViewDistance != null
                && !this.config.automaticViewDistanceEnabled()
                && !client.options.renderDistance().get().equals(this.baselineViewDistance)) {
            client.options.renderDistance().set(this.baselineViewDistance);
            changed = true;
        }

        if (this.baselineSimulationDistance != null
                && !this.config.automaticSimulationDistanceEnabled()
                && !client.options.simulationDistance().get().equals(this.baselineSimulationDistance)) {
            client.options.simulationDistance().set(this.baselineSimulationDistance);
            changed = true;
        }

        if (this.baselineFpsCap != null
                && (!this.config.adaptiveEngineEnabled() || !this.config.manageFpsLimit())
                && !client.options.framerateLimit().get().equals(this.baselineFpsCap)) {
            client.options.framerateLimit().set(this.baselineFpsCap);
            changed = true;
        }

        if (this.baselineParticlesMode != null
                && !this.config.adaptiveEngineEnabled()
                && client.options.particles().get() != this.baselineParticlesMode) {
            client.options.particles().set(this.baselineParticlesMode);
            changed = true;
        }

        if (this.baselineEntityDistanceScaling != null
                && (!this.config.adaptiveEngineEnabled() || !this.config.shaderFriendlyOptimizations())
                && !client.options.entityDistanceScaling().get().equals(this.baselineEntityDistanceScaling)) {
            client.options.entityDistanceScaling().set(this.baselineEntityDistanceScaling);
            changed = true;
        }

        if (this.baselineCloudStatus != null
                && (!this.config.adaptiveEngineEnabled() || !this.config.shaderFriendlyOptimizations())
                && client.options.cloudStatus().get() != this.baselineCloudStatus) {
            client.options.cloudStatus().set(this.baselineCloudStatus);
            changed = true;
        }

        if (this.baselineEntityShadows != null
                && (!this.config.adaptiveEngineEnabled() || !this.config.shaderFriendlyOptimizations())
                && !client.options.entityShadows().get().equals(this.baselineEntityShadows)) {
            client.options.entityShadows().set(this.baselineEntityShadows);
            changed = true;
        }

        if (changed) {
            client.options.save();
        }
    }

    /**
     * Order from most to least restrictive is MINIMAL, DECREASED, ALL. For example, baseline
     * DECREASED with target ALL gives DECREASED.
     */
    private ParticleStatus moreRestrictive(ParticleStatus baseline, ParticleStatus target) {
        if (baseline == ParticleStatus.MINIMAL || target == ParticleStatus.MINIMAL) {
            return ParticleStatus.MINIMAL;
        }
        if (baseline == ParticleStatus.DECREASED || target == ParticleStatus.DECREASED) {
            return ParticleStatus.DECREASED;
        }
        return ParticleStatus.ALL;
    }

    /**
     * Maps the profile's cloud preference onto the game's cloud status, with OFF over FAST over
     * FANCY. Baseline FANCY with target FAST gives FAST.
     */
    private CloudStatus moreRestrictive(CloudStatus baseline, CloudPreference target) {
        if (baseline == CloudStatus.OFF || target == CloudPreference.OFF) {
            return CloudStatus.OFF;
        }
        if (baseline == CloudStatus.FAST || target == CloudPreference.FAST) {
            return CloudStatus.FAST;
        }
        return CloudStatus.FANCY;
    }
}
