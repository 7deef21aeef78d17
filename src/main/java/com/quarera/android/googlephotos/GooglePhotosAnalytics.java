package com.quarera.android.googlephotos;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Tracks the Google Photos analytics events */
public final class GooglePhotosAnalytics extends AnalyticsManager {
	public static final String API_LIBRARY = "library";
	public static final String API_PARTNER = "partner";

	private GooglePhotosAnalytics() {
	}

	/** Tracks the Google Photos activation */
	public static final void trackGooglePhotoActivated() {
		AnalyticEvent event = new AnalyticEvent("googlePhotosActivated");
		AnalyticsManager.push(event);
	}

	/** Tracks the opening of an album */
	public static final void trackGooglePhotoAlbumOpened(final String albumName, final String from) {
		Intrinsics.checkNotNullParameter(albumName, "albumName");
		Intrinsics.checkNotNullParameter(from, "from");
		final AnalyticEvent event = new AnalyticEvent("googlePhotosAlbumOpened", albumName, from);
		AnalyticsManager.push(event);
	}

	/** Tracks the loading of an album */
	public static final void trackGooglePhotoAlbumLoaded(final String albumName) {
		Intrinsics.checkNotNullParameter(albumName, "albumName");
		final AnalyticEvent event = new AnalyticEvent("googlePhotosAlbumLoaded", albumName);
		AnalyticsManager.push(event);
	}

	/** Tracks a call to the Google Photos API. */
	public static final void trackGooglePhotoCall(final String callFunction
												  , final String api) {
		Intrinsics.checkNotNullParameter(callFunction, "callFunction");
		Intrinsics.checkNotNullParameter(api, "api");
		// Uses GooglePhotoAPIEvent so the api string travels in its own field, next to the
		// function name.
		final GooglePhotoAPIEvent event = new GooglePhotoAPIEvent("googlePhotosCall", callFunction, api);
		AnalyticsManager.push(event);
	}

	/** Tracks a successful connection. */
	public static final void trackGooglePhotoConnected(final String accountName) {
		// accountName goes straight into the event, without the null check the other tracking
		// methods make.
		final AnalyticEvent event = new AnalyticEvent("googlePhotosConnected", accountName);
		AnalyticsManager.push(event);
	}

	/** Tracks an aborted connection. */
	public static final void trackGooglePhotoConnectionAborted() {
		final AnalyticEvent event = new AnalyticEvent("googlePhotosConnectionAborted");
		AnalyticsManager.push(event);
	}

	/** Tracks a disconnection. */
	public static final void trackGooglePhotoDisconnected() {
		final AnalyticEvent event = new AnalyticEvent("googlePhotosDisconnected");
		AnalyticsManager.push(event);
	}

	/** Tracks the loading of a suggestion. */
	public static final void trackGooglePhotoSuggestionLoaded(final String suggestionName) {
		Intrinsics.checkNotNullParameter(suggestionName, "suggestionName");
		final AnalyticEvent event = new AnalyticEvent("googlePhotosSuggestionLoaded", suggestionName);
		AnalyticsManager.push(event);
	}

	/** Tracks the opening of a suggestion. */
	public static final void trackGooglePhotoSuggestionOpened(final String albumName, final String from) {
		Intrinsics.checkNotNullParameter(albumName, "albumName");
		Intrinsics.checkNotNullParameter(from, "from");
		final AnalyticEvent event = new AnalyticEvent("googlePhotosSuggestionOpened", albumName, from);
		AnalyticsManager.push(event);
	}

	/** Tracks an error returned by Google Photos. */
	public static final void trackGooglePhotosError(final GooglePhotosError error, final String url) {
		Intrinsics.checkNotNullParameter(error, "error");
		Intrinsics.checkNotNullParameter(url, "url");
		// orderId is left null; the failing request is identified by the error and the url.
		final GooglePhotoEvent event = new GooglePhotoEvent("googlePhotosError", null, error, url);
		AnalyticsManager.push(event);
	}

	/** Tracks an order placed with photos from Google Photos. */
	public static final void trackOrderPlacedWithPhotosFromGooglePhotos(final String orderId) {
		Intrinsics.checkNotNullParameter(orderId, "orderId");
		// Only orderId is set, and error and url stay null.
		final GooglePhotoEvent event = new GooglePhotoEvent("googlePhotosOrderPlaced", orderId, null, null);
		AnalyticsManager.push(event);
	}

	/** Analytic event that also carries the Google Photos API that was called */
	@SuppressWarnings ("unused") public static final class GooglePhotoAPIEvent extends AnalyticEvent {
		// Gson writes this field under the key "api".
		@SerializedName ("api") private final String api;

		public GooglePhotoAPIEvent(final String eventName
		                    , final String value
		                    , final String api) {
			// value goes to the base event, and only api is kept in this class.
			super(eventName, value);
			Intrinsics.checkNotNullParameter(eventName, "eventName");
			Intrinsics.checkNotNullParameter(value, "value");
			this.api = api;
		}

		/** Constructor with default arguments: the api defaults to null when bit 4 of the mask is set */
		public GooglePhotoAPIEvent(final String eventName
		                    , final String value
		                    , final String api
		                    , int defaultsMask
		                    , DefaultConstructorMarker marker) {
			// Bits other than 4 are ignored, and marker is not used.
			this(eventName, value, (defaultsMask & 4) != 0 ? null : api);
		}

		public final String getApi() {
		    return api;
		}
	}

	@SuppressWarnings ("unused") public static final class GooglePhotoEvent extends AnalyticEvent {
		public final GooglePhotosError getError() {
            return error;
        }

		public final String getOrderId() {
            return orderId;
        }
		
		public final String getUrl() {
		    return url;
		}

		@SerializedName ("error") private final GooglePhotosError error;

		/** The id of the Order this Google Photo Event applies to */
		@SerializedName ("orderId")
		private final String orderId;

		/** The url of the API call that failed */
		@SerializedName ("url")
		private final String url;

		// Only the event name goes to the base event. The other three values live in this class,
		// and each may be null.
		public GooglePhotoEvent(String eventName, String orderId, GooglePhotosError error, String url) {
			super(eventName);
			Intrinsics.checkNotNullParameter(eventName, "eventName");
			this.orderId = orderId;
			this.error = error;
			this.url = url;
		}

		/** Constructor with default arguments selected by the bits of the mask */
		public GooglePhotoEvent(String eventName
		                        , String orderId
		                        , GooglePhotosError error
		                        , String url
		                        , int defaultsMask
		                        , DefaultConstructorMarker marker) {
			// Bit 2 clears orderId, 4 clears error and 8 clears url; eventName has no default.
			// Example: mask 0x0C keeps only orderId, as in an order-placed event.
			this(eventName
			     , (defaultsMask & 2) != 0 ? null : orderId
			     , (defaultsMask & 4) != 0 ? null : error
			     , (defaultsMask & 8) != 0 ? null : url);
		}


	}

	/**
	 * Created once when the class loads. The private constructor makes it the only instance, and
	 * the static tracking methods do not use it.
	 */
	public static final GooglePhotosAnalytics INSTANCE;

	static {
		INSTANCE = new GooglePhotosAnalytics();
	}

}
