/*
 * Holds process-wide address state in static fields and reports outcomes as string events on the
 * default EventBus. setAddress maps a TomTomAddress into mAddress when the country code is "US"
 * and otherwise clears it, posting a result or an error event to match. validateAddress queries
 * api.getAddress.io without blocking. The response handler sets mValidatedAddressMessage, which
 * subscribers read through getValidatedAddressMessage once the result event arrives.
 */
package com.quarera.android.checkout.places;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.checkout.tomtom.TomTomAddress;
import com.quarera.common.tool.ToolException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

public class PlaceDataManager {

	private static Address mAddress;
	private static OkHttpClient client = new OkHttpClient();
	private static String mValidatedAddressMessage;

	public static Address getAddress() {
		return mAddress;
	}

	public static String getValidatedAddressMessage() {
		return mValidatedAddressMessage;
	}

	public static void setAddress(final TomTomAddress tomTomAddress) {
		if ("US".equals(tomTomAddress.getCountryCode())) { // only US addresses are supported
			mAddress = new Address();
			mAddress.setCity(tomTomAddress.getMunicipality());
			mAddress.setStreet(tomTomAddress.getPrimaryText(null).toString());
			mAddress.setState(tomTomAddress.getCountrySubdivision());
			mAddress.setPostCode(tomTomAddress.getPostalCode());
			// The event is posted after mAddress is filled, so subscribers calling getAddress see
			// the new value.
			EventBus.getDefault().post("place_data_manager_getaddress_result");
			AppAnalytics.trackAutoAddressValid();
		} else {
			// Cleared so getAddress returns null after a non-US address, not a stale earlier one.
			mAddress = null;
			EventBus.getDefault().post("place_data_manager_getaddress_error");
			AppAnalytics.trackAutoAddressInvalid();
		}
	}

	public static void validateAddress(final String postCode, final String houseNumber) {
		final String url = "https://api.getAddress.io/v2/uk/" + postCode + "/" + houseNumber + "?api-key=YOUR_API_KEY";
		final Request request = new Request.Builder()
				.url(url)
				.get()
				.build();

		// The callbacks run off the calling thread; mValidatedAddressMessage is written there
		// before the result event is posted.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// A failure leaves mValidatedAddressMessage as any earlier call set it, and only
				// the error event is posted.
				Timber.e("error requesting api.getAddress.io: " + e);
				EventBus.getDefault().post("place_data_manager_validateaddress_error");
			}

			@Override
			public void onResponse(Response response) {
				// Reset first, so a double-check message from an earlier call does not carry over.
				mValidatedAddressMessage = "The order will be shipped to:";
				try {
					final String content = response.body().string();
					if (content.startsWith("{")) {
						Timber.i("api.getAddress.io:  + " + content);
						final JsonObject parse = new Gson().fromJson(content, JsonObject.class);
						final JsonArray array = parse.getAsJsonArray("Addresses");
						// Only exactly one entry keeps the default message; a missing array, zero
						// entries or two entries switch to the double-check message.
						if (array == null || array.size() < 1 || array.size() > 1) {
							mValidatedAddressMessage = "Please double check your address so your prints do not get lost:";
							AppAnalytics.trackAddressDoubleCheck();
						}
					} else {
						// A non-JSON body is only logged; the default message stays and the result
						// event is still posted.
						Timber.e("json error calling api.getAddress.io: " + content);
					}
				} catch (Throwable t) {
					Timber.e("error calling api.getAddress.io: " + ToolException.stack2string(t));
				}
				// Every onResponse path reaches this post, including bodies that could not be
				// parsed.
				EventBus.getDefault().post("place_data_manager_validateaddress_result");
			}
		});
	}
}
