// Stand-in for Minecraft's game window: the host sets its refresh rate and whether it is minimized.
package com.mojang.blaze3d.platform;

public final class Window {
	public int refreshRate = 60;
	public boolean minimized;

	public int getRefreshRate() {
		return this.refreshRate;
	}

	public boolean isMinimized() {
		return this.minimized;
	}
}
