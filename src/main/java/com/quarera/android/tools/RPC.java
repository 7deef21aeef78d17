package com.quarera.android.tools;

import com.google.gson.JsonElement;
import com.quarera.common.datamodel.User;
import com.quarera.common.enums.APP;
import com.quarera.pixel.tools.Config;

import java.util.List;

import timber.log.Timber;

/**
 * The legacy screens' RPC client: {@link com.quarera.pixel.tools.RPC} plus the user's session,
 * the token checks of the connected apps and the auth callbacks.
 */
public class RPC extends com.quarera.pixel.tools.RPC {

    /**
     * The session cookie becomes the user's most recent JSESSIONID; a user without one clears it.
     *
     * @param refresh true when the user was just refreshed from the server (same cookie rule)
     */
    public static void setCookieSession(User user, boolean refresh) {
        List<String> sessions = user == null ? null : user.getJSESSIONIDs();
        setCookieSession(sessions == null || sessions.isEmpty() ? null : "JSESSIONID=" + sessions.get(0));
    }

    /**
     * @return true when the server accepts the app's token
     */
    public static boolean checkToken(APP app, String token) {
        try {
            Boolean valid = call("checkToken", Boolean.class, app, token);
            return valid != null && valid;
        } catch (Throwable t) {
            Timber.e("checkToken " + app + " : " + t);
            return false;
        }
    }

    public static void refreshToken(APP app, String appUserId) {
        try {
            call("refreshToken", void.class, app, appUserId);
        } catch (Throwable t) {
            Timber.e("refreshToken " + app + " : " + t);
        }
    }

    /**
     * Follows an auth callback url (relative to the server url).
     *
     * @return the user the server answers, null when the call fails or answers nothing
     */
    public static Object doDataCallback(String data) {
        String url = Config.getUrl() + (data.startsWith("/") ? "" : "/") + data;
        JsonElement json = getJson(url);
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        return gson.fromJson(json, User.class);
    }

    public static void sendReport(String subject, String text) {
        try {
            call("sendReport", void.class, subject, text);
        } catch (Throwable t) {
            Timber.e("sendReport : " + t);
        }
    }
}
