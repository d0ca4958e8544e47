// Stand-in for Minecraft: a button that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	private Button(int width, Component message, OnPress onPress) {
		super(width, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public void onPress() {
		this.onPress.onPress(this);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int width = 150;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		/**
		 * Builds with only a width; Minecraft's Button.Builder also sets position, height and
		 * tooltip, which this stub lacks.
		 */
		public Button build() {
			return new Button(this.width, this.message, this.onPress);
		}
	}
}
