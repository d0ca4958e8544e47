// Stand-in for Minecraft: the layout of an options screen, here its footer.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterLayout {
	/** (host) The footer's elements in order. */
	public final List<LayoutElement> footer = new ArrayList<>();

	public <T extends LayoutElement> T addToFooter(T element) {
		this.footer.add(element);
		return element;
	}
}
