/*
 * Sends missing-prints analytics events through AnalyticsManager's push: one when a notification
 * is sent, one when the order details open and one when reorder is tapped. Every event carries the
 * order id, and the last two also carry the number of missing prints and how many of them were
 * found on the device.
 */
package com.quarera.android.orderdetail.missingprints;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public class MissingPrintsAnalytics extends AnalyticsManager {
	public static void trackNotificationSent(String orderId) {
		push(new MissingPrintsEvent("missingPrintsNotificationSent", orderId));
	}

	public static void trackOrderDetailsOpened(String orderId, int nbMissingPrints, int nbFoundOnDevice) {
		push(new MissingPrintsEvent("missingPrintsDetailsOpened", orderId, nbMissingPrints, nbFoundOnDevice));
	}

	public static void trackReorderTapped(String orderId, int nbMissingPrints, int nbFoundOnDevice) {
		push(new MissingPrintsEvent("missingPrintsReorderTapped", orderId, nbMissingPrints, nbFoundOnDevice));
	}

	public static class MissingPrintsEvent extends AnalyticEvent {

		@SerializedName("orderId")
		private String mOrderId;
		@SerializedName("nbMissingPrints")
		private Integer mNbMissingPrints;
		@SerializedName("nbFoundOnDevice")
		private Integer mNbFoundOnDevice;

		public MissingPrintsEvent(String eventName, String orderId) {
			super(eventName);
			mOrderId = orderId;
		}

		public MissingPrintsEvent(String eventName, String orderId, int nbMissingPrints, int nbFoundOnDevice) {
			super(eventName);
			mOrderId = orderId;
			mNbMissingPrints = nbMissingPrints;
			mNbFoundOnDevice = nbFoundOnDevice;
		}
	}
}
