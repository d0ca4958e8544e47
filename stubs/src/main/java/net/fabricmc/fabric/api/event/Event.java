// Stand-in for Fabric API: an event keeps its listeners, and the host fires them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		this.listeners.add(listener);
	}

	/** (host) The listeners in the order they were registered. */
	public List<T> listeners() {
		return this.listeners;
	}
}
