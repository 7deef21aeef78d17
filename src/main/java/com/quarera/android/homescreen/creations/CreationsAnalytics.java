/*
 * Singleton that sends analytics events about creations and about the remove-background and selfie
 * buttons; each track method checks its arguments for null and hands one event to the inherited
 * push method. Creation events add a required origin and an optional creation title.
 */
package com.quarera.android.homescreen.creations;

import com.quarera.android.creations.Creation;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CreationsAnalytics extends AnalyticsManager {
	public static final CreationsAnalytics INSTANCE = new CreationsAnalytics();

	private CreationsAnalytics() {}

	public final void trackCreationListScreenOpened(String origin) {
		Intrinsics.checkNotNullParameter(origin, "origin");
		// The mask 4 marks the third argument as omitted, so this event's creation field is null.
		push(new CreationEvent("CreationListScreenOpened", origin, null, 4, null));
	}

	public final void trackCreationOpened(Creation creation, String origin) {
		Intrinsics.checkNotNullParameter(creation, "creation");
		Intrinsics.checkNotNullParameter(origin, "origin");
		// The creation is reported by its title, not by the object itself.
		push(new CreationEvent("CreationOpened", origin, creation.getTitle()));
	}

	public final void trackRemoveBackgroundButtonClicked(String button) {
		Intrinsics.checkNotNullParameter(button, "button");
		push(new AnalyticEvent("RemoveBackgroundButtonPressed", button));
	}

	public final void trackSelfieButtonClicked(String button) {
		Intrinsics.checkNotNullParameter(button, "button");
		push(new AnalyticEvent("SelfieButtonPressed", button));
	}

	/**
	 * Event holding where the action started and, optionally, the title of the creation involved.
	 */
	public static final class CreationEvent extends AnalyticEvent {
		private final String origin;
		private final String creation;

		public CreationEvent(String eventName, String origin, String creation) {
			super(eventName);
			Intrinsics.checkNotNullParameter(eventName, "eventName");
			Intrinsics.checkNotNullParameter(origin, "origin");
			this.origin = origin;
			this.creation = creation;
		}

		/**
		 * Defaulting constructor: when bit 4 of the mask is set, the given creation is ignored and
		 * null is used instead; the marker argument is unused.
		 */
		public /* synthetic */ CreationEvent(String eventName, String origin, String creation, int i, DefaultConstructorMarker defaultConstructorMarker) {
			this(eventName, origin, (i & 4) != 0 ? null : creation);
		}
	}
}
