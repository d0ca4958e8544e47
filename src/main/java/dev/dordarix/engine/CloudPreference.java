/*
 * Cloud rendering choice carried by each optimization profile.
 */
package dev.dordarix.engine;

public enum CloudPreference {
	OFF,
	FAST,
	FANCY
}
