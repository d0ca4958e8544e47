// Stand-in for Minecraft: texts that every screen shares.
package net.minecraft.network.chat;

public final class CommonComponents {
	public static final Component EMPTY = Component.literal("");
	public static final Component GUI_CANCEL = Component.literal("Cancel");

	private CommonComponents() {
	}
}
