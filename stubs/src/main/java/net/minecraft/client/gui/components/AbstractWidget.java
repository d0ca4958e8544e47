// Stand-in for Minecraft: a widget with its text and tooltip; its toString is what it shows.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements LayoutElement {
	protected final int width;
	private final Component message;
	private Tooltip tooltip;

	protected AbstractWidget(int width, Component message) {
		this.width = width;
		this.message = message;
	}

	public Component getMessage() {
		return this.message;
	}

	public void setTooltip(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	@Override
	public String toString() {
		return getMessage().getString();
	}
}
