/*
 * Two performance modes; the config uses PERFORMANCE when no mode is set.
 */
package dev.dordarix.config;

public enum PerformanceMode {
    BALANCED,
    PERFORMANCE
}
