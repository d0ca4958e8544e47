// Stand-in for Minecraft: the font widgets draw with; nothing is drawn here.
package net.minecraft.client.gui;

public class Font {
}
