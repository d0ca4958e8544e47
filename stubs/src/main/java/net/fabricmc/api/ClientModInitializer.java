// Stand-in for Fabric Loader: the client entrypoint that every mod may offer.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
