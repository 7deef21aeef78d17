/*
 * Pushes multi-order analytics events through AnalyticsManager. The static methods hand off to a
 * single Companion instance. Companion builds a MultiOrderEvent from an event name, a quantity
 * and, only for a placed order, an order id. Gson writes the event's fields under the keys
 * "orderId" and "quantity".
 */
package com.quarera.android.checkout.multiorder;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MultiOrderAnalytics extends AnalyticsManager {

	/**
	 * Shared instance behind the static methods; its private constructor keeps this the only one.
	 */
	public static final Companion Companion = new Companion();

	public static final void trackMultiOrderPlaced(final String orderId, final int quantity) {
		Companion.trackMultiOrderPlaced(orderId, quantity);
	}

	public static final void trackMultiOrderQuantityAdded(final int quantity) {
		Companion.trackMultiOrderQuantityAdded(quantity);
	}

	public static final void trackMultiOrderQuantityRemoved(final int quantity) {
		Companion.trackMultiOrderQuantityRemoved(quantity);
	}

	public static final class Companion {
		private Companion() {
		}

		public final void trackMultiOrderQuantityRemoved(final int quantity) {
			// Mask 4 makes the five-argument constructor drop orderId, so quantity events carry
			// only a name and a quantity.
			AnalyticsManager.push(new MultiOrderEvent("MultiOrderQuantityRemoved", quantity, null, 4, null));
		}

		public final void trackMultiOrderQuantityAdded(final int quantity) {
			AnalyticsManager.push(new MultiOrderEvent("MultiOrderQuantityAdded", quantity, null, 4, null));
		}

		public final void trackMultiOrderPlaced(final String orderId, final int quantity) {
			// checkNotNullParameter throws when orderId is null, so a placed-order event always
			// carries an id.
			Intrinsics.checkNotNullParameter(orderId, "orderId");
			AnalyticsManager.push(new MultiOrderEvent("MultiOrderPlaced", quantity, orderId));
		}
	}

	public static final class MultiOrderEvent extends AnalyticEvent {
		@SerializedName("orderId")
		private final String orderId;
		@SerializedName("quantity")
		private final int quantity;

		// Default-argument constructor: bit 4 of the mask leaves orderId unset
		public MultiOrderEvent(final String eventName, final int quantity, final String orderId, final int defaultsMask, final DefaultConstructorMarker marker) {
			// With mask 4, 4 & 4 = 4, which is non-zero, so orderId becomes null; with mask 0 the
			// given orderId is kept.
			this(eventName, quantity, (defaultsMask & 4) != 0 ? null : orderId);
		}

		public MultiOrderEvent(final String eventName, final int quantity, final String orderId) {
			super(eventName);
			// This check runs after super(eventName), so a null name reaches the superclass
			// constructor before it throws here.
			Intrinsics.checkNotNullParameter(eventName, "eventName");
			this.quantity = quantity;
			this.orderId = orderId;
		}
	}
}
