// Stand-in for Fabric Loader: the main entrypoint that every mod may offer.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
