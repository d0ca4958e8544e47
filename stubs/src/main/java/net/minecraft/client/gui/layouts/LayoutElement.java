// Stand-in for Minecraft: anything a layout can hold.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
}
