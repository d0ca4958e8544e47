// Stand-in for Minecraft: a button that steps through its values when pressed and reports each one.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
	private final Builder<T> builder;
	private final OnValueChange<T> onValueChange;
	private T value;

	private CycleButton(int width, Component caption, Builder<T> builder, OnValueChange<T> onValueChange) {
		super(width, caption);
		this.builder = builder;
		this.onValueChange = onValueChange;
		setValue(builder.initialValue);
	}

	public static Builder<Boolean> onOffBuilder(boolean initialValue) {
		return new Builder<Boolean>(on -> Component.literal(on ? "ON" : "OFF"), initialValue).withValues(true, false);
	}

	public static <T> Builder<T> builder(Function<T, Component> valueText, T initialValue) {
		return new Builder<>(valueText, initialValue);
	}

	/** Steps to the next value, wrapping around, and calls back with it. */
	public void onPress() {
		// Only ever steps forward; Minecraft's CycleButton steps back when Shift is held.
		setValue(this.builder.values.get((this.builder.values.indexOf(this.value) + 1) % this.builder.values.size()));
		this.onValueChange.onValueChange(this, this.value);
	}

	private void setValue(T value) {
		this.value = value;
		if (this.builder.tooltip != null) {
			setTooltip(this.builder.tooltip.apply(value));
		}
	}

	@Override
	public Component getMessage() {
		Component valueText = this.builder.valueText.apply(this.value);
		return this.builder.onlyValue ? valueText : Component.literal(super.getMessage().getString() + ": " + valueText.getString());
	}

	public interface OnValueChange<T> {
		void onValueChange(CycleButton<T> button, T value);
	}

	public static final class Builder<T> {
		private final Function<T, Component> valueText;
		private final T initialValue;
		private List<T> values = List.of();
		private boolean onlyValue;
		private Function<T, Tooltip> tooltip;

		private Builder(Function<T, Component> valueText, T initialValue) {
			this.valueText = valueText;
			this.initialValue = initialValue;
		}

		public Builder<T> displayOnlyValue() {
			this.onlyValue = true;
			return this;
		}

		@SafeVarargs
		public final Builder<T> withValues(T... values) {
			this.values = List.of(values);
			return this;
		}

		public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public CycleButton<T> create(int x, int y, int width, int height, Component caption, OnValueChange<T> onValueChange) {
			// Ignores x, y and height, which Minecraft's CycleButton uses to place and size the
			// widget; only width and caption are kept.
			return new CycleButton<>(width, caption, this, onValueChange);
		}
	}
}
