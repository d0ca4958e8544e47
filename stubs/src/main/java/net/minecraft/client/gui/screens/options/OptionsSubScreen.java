// Stand-in for Minecraft: a screen of options with a list of rows and a footer.
package net.minecraft.client.gui.screens.options;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class OptionsSubScreen extends Screen {
	protected final Screen lastScreen;
	protected final Options options;
	protected OptionsList list;
	protected HeaderAndFooterLayout layout;

	public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
		super(title);
		this.lastScreen = lastScreen;
		this.options = options;
	}

	@Override
	protected void init() {
		this.list = new OptionsList();
		this.layout = new HeaderAndFooterLayout();
		addOptions();
		addFooter();
	}

	protected abstract void addOptions();

	/**
	 * Abstract in this stub; in Minecraft addFooter has a default that adds a Done button, which
	 * closes the screen.
	 */
	protected abstract void addFooter();

	/**
	 * Only goes back to the last screen; Minecraft's options screens also save the options when
	 * they are removed, which this stub never does.
	 */
	public void onClose() {
		this.minecraft.setScreen(this.lastScreen);
	}

	/** (host) Every widget in order: the list's rows, then the footer. */
	public List<AbstractWidget> children() {
		List<AbstractWidget> children = new ArrayList<>();
		this.list.rows.forEach(children::addAll);
		children.addAll(footer());
		return children;
	}

	private List<AbstractWidget> footer() {
		List<AbstractWidget> footer = new ArrayList<>();
		this.layout.footer.forEach(element -> addWidgets(element, footer));
		return footer;
	}

	private static void addWidgets(LayoutElement element, List<AbstractWidget> children) {
		if (element instanceof LinearLayout layout) {
			layout.children.forEach(child -> addWidgets(child, children));
		} else {
			children.add((AbstractWidget) element);
		}
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("== " + super.toString() + " ==\n");
		for (List<AbstractWidget> row : this.list.rows) {
			text.append(row.size() == 1 ? "-- " + row.get(0) + " --" : "  " + row.get(0) + ": " + row.get(1)).append('\n');
		}
		footer().forEach(button -> text.append('[').append(button).append("] "));
		return text.toString().trim();
	}
}
