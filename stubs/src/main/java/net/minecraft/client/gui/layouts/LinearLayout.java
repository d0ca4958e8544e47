// Stand-in for Minecraft: a row of elements.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;

public class LinearLayout implements LayoutElement {
	/** (host) The elements in order. */
	public final List<LayoutElement> children = new ArrayList<>();
	private int spacing;

	public static LinearLayout horizontal() {
		return new LinearLayout();
	}

	public LinearLayout spacing(int spacing) {
		this.spacing = spacing;
		return this;
	}

	public <T extends LayoutElement> T addChild(T child) {
		this.children.add(child);
		return child;
	}
}
