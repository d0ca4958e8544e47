// Stand-in for Minecraft: the level the client is in; the mod only tells one from another.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
