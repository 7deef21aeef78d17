/*
 * Loads a dialog's JSON by id from the backend's /api/2/onboarding/ path and reports the outcome
 * to the listener on the caller's thread. onLoadError is called when RPC.getJson returns null.
 * Otherwise onLoadingFinished receives the JSON written back to a string.
 */
package com.quarera.android.marketingdialog;

import com.google.gson.JsonElement;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.RPC;

public class MarketingDialogApiManager {

    public static void loadJson(String jsonID, LandingScreenApiListener listener) {
        JsonElement jsonElement = RPC.getJson(Config.getBackendUrl() + "/api/2/onboarding/" + jsonID);
        if (jsonElement == null) {
            listener.onLoadError();
        } else {
            listener.onLoadingFinished(jsonElement.toString());
        }
    }

    public interface LandingScreenApiListener {
        void onLoadingFinished(String jsonResult);
        void onLoadError();
    }
}
