/*
 * Profile tiers, ordered from lightest to harshest.
 */
package dev.dordarix.engine;

public enum OptimizationLevel {
	QUALITY,
	BALANCED,
	DEFENSIVE,
	SURVIVAL
}
