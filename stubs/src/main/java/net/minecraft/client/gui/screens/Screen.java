// Stand-in for Minecraft: a screen, built when the game opens it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;

	protected Screen(Component title) {
		this.title = title;
	}

	/** Called by Minecraft.setScreen: the screen gets the game and its font, then builds itself. */
	public final void init(Minecraft minecraft) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		init();
	}

	protected void init() {
	}

	/** (host) The screen as a player would read it. */
	@Override
	public String toString() {
		return this.title.getString();
	}
}
