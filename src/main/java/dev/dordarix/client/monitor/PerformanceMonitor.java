/*
 * Samples the frame rate, a smoothed frame time and heap use at most once per 250 ms. Callers read
 * the latest values through the accessors.
 */
package dev.dordarix.client.monitor;

import net.minecraft.client.Minecraft;

public final class PerformanceMonitor {
    private static final double FRAME_TIME_SMOOTHING = 0.15D;

    private int fps;
    private double smoothedFrameTimeMs = 16.6D;
    private double heapPressure;
    private long lastSampleMillis;

    public void reset() {
        this.fps = 0;
        this.smoothedFrameTimeMs = 16.6D;
        this.heapPressure = 0.0D;
        this.lastSampleMillis = 0L;
    }

    public void sample(Minecraft client) {
        long now = System.currentTimeMillis();
        // After reset, lastSampleMillis is 0, so the next call always samples.
        if (now - this.lastSampleMillis < 250L) {
            return;
        }

        this.lastSampleMillis = now;
        // Flooring at 1 keeps the division below from dividing by zero.
        this.fps = Math.max(1, client.getFps());

        double instantaneousFrameTime = 1000.0D / this.fps;
        // Exponential moving average: from 16.6 ms at 30 fps, the instant value is 33.33 and the
        // average moves by 0.15 of the gap, to about 19.11.
        this.smoothedFrameTimeMs += (instantaneousFrameTime - this.smoothedFrameTimeMs) * FRAME_TIME_SMOOTHING;

        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        // Fraction of the maximum heap in use; a zero maximum reports 0 instead of dividing by
        // zero.
        this.heapPressure = maxMemory == 0L ? 0.0D : (double) usedMemory / (double) maxMemory;
    }

    public int fps() {
        return this.fps;
    }

    public double smoothedFrameTimeMs() {
        return this.smoothedFrameTimeMs;
    }

    public double heapPressure() {
        return this.heapPressure;
    }
}
