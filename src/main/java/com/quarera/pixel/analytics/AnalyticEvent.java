/*
 * An immutable event record that Gson turns into JSON with the keys "event", "value" and "state".
 * Null fields are left out by default Gson, so new AnalyticEvent("startupTime", "120") becomes
 * {"event":"startupTime","value":"120"}.
 */
package com.quarera.pixel.analytics;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class AnalyticEvent {
	@SerializedName("event")
	private final String eventName;
	@SerializedName("value")
	private final Object eventValue;
	@SerializedName("state")
	private final String eventState;

	public AnalyticEvent() {
		this(null, null, null);
	}

	public AnalyticEvent(String eventName) {
		this(eventName, null, null);
	}

	public AnalyticEvent(String eventName, Object eventValue) {
		this(eventName, eventValue, null);
	}

	/**
	 * The second argument, named eventHint here, is stored as the serialized "value".
	 */
	public AnalyticEvent(String eventName, Object eventHint, String eventState) {
		this.eventName = eventName;
		this.eventValue = eventHint;
		this.eventState = eventState;
	}

	// Default-arguments constructor: each bit of the mask replaces the matching argument with null
	public AnalyticEvent(String eventName, Object eventValue, String eventState, int mask, DefaultConstructorMarker marker) {
		// For example, mask 5 sets bits 1 and 4, so eventName and eventState become null and only
		// eventValue is kept.
		this((mask & 1) != 0 ? null : eventName, (mask & 2) != 0 ? null : eventValue,
				(mask & 4) != 0 ? null : eventState);
	}

	public final String getEventName() {
		return this.eventName;
	}

	public final String getEventState() {
		return this.eventState;
	}

	public final Object getEventValue() {
		return this.eventValue;
	}
}
