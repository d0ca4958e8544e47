// Stand-in for Minecraft: the rows of an options screen, each a header or a pair of widgets.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class OptionsList {
	/** (host) The rows in order: a header is one widget, a pair two. */
	public final List<List<AbstractWidget>> rows = new ArrayList<>();

	public void addHeader(Component header) {
		this.rows.add(List.of(new StringWidget(0, 9, header, null)));
	}

	public void addSmall(AbstractWidget left, AbstractWidget right) {
		this.rows.add(List.of(left, right));
	}
}
