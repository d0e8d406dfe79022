/*
 * Immutable event that carries a source object, an event name and named values built from
 * alternating key/value arguments, such as getValue("row") after passing "row", 5.
 */
package cl.cgs.rmesdata.gui;

import java.util.HashMap;
import java.util.Map;

public class MRMDListenerEvent {
	private final Object source;
	private final String event;
	private final Map<String, Object> map;

	public MRMDListenerEvent(Object source, String event, Object... params) {
		this.source = source;
		this.event = event;
		this.map = new HashMap<>();

		// params come as key/value pairs
		for (int i = 0, n = params.length; i < n; i++) {
			// The key is read at i and i moves past it, then the value is read at the new i. An
			// odd number of params throws ArrayIndexOutOfBoundsException, a non-String key throws
			// ClassCastException, and a repeated key keeps its last value.
			map.put((String) params[i++], params[i]);
		}
	}

	public Object getSource() {
		return source;
	}

	public String getEvent() {
		return event;
	}

	public Object getValue(String key) {
		return map.get(key);
	}
}
