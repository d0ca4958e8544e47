// Stand-in for Minecraft: the client, with no renderer. The host sets the frame rate and the window state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
	private static Minecraft instance;

	public final Options options;
	public final Font font = new Font();
	public ClientLevel level;
	public LocalPlayer player;
	public Screen screen;
	/** (host) What the frame counter shows and whether the window has focus. */
	public int fps = 60;
	public boolean windowActive = true;
	private final Window window = new Window();

	public Minecraft(Path gameDir) {
		this.options = new Options(gameDir);
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public int getFps() {
		return this.fps;
	}

	public Window getWindow() {
		return this.window;
	}

	public boolean isWindowActive() {
		return this.windowActive;
	}

	/** Opens the screen as the game does, building its widgets; null closes it. */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this);
		}
	}

	/** (host) One client tick: the player ages, then END_CLIENT_TICK fires. */
	public void tick() {
		if (this.player != null) {
			this.player.tickCount++;
		}
		ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}
}
