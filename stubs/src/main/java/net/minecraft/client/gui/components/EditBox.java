// Stand-in for Minecraft: a text box that tells its responder of every new text.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private String value = "";
	private Component hint;
	private Consumer<String> responder;
	private int textColor = 0xE0E0E0;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(width, message);
	}

	/** Stores the text and, as typing does, tells the responder. */
	public void setValue(String value) {
		this.value = value;
		if (this.responder != null) {
			this.responder.accept(value);
		}
	}

	public String getValue() {
		return this.value;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/** (host) The colour the text is drawn in. */
	public int getTextColor() {
		return this.textColor;
	}

	@Override
	public String toString() {
		return this.value.isEmpty() ? "(" + this.hint.getString() + ")" : this.value;
	}
}
