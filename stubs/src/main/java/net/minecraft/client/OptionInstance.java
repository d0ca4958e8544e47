// Stand-in for Minecraft: one option, which keeps the value set on it.
package net.minecraft.client;

public final class OptionInstance<T> {
	private final String name;
	private T value;

	public OptionInstance(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public T get() {
		return this.value;
	}

	public void set(T value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.name + ":" + this.value;
	}
}
