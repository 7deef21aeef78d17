// Stand-in for the early Intercom Android SDK (intercom.intercomsdk; not served by any registry):
// a session needs the API key and app id the app sets; events and user attributes of a started
// session are kept in memory, nothing is sent.
package intercom.intercomsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Intercom {

    public interface IntercomEventListener {
        void onComplete(String error);
    }

    private String apiKey;
    private String appId;
    private String email;
    private final List<String> events = new ArrayList<>();
    private final Map<String, Object> user = new HashMap<>();

    public void setApiKey(String apiKey, String appId, Context context) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public void beginSessionWithEmail(String email, Context context, IntercomEventListener listener) {
        if (apiKey == null || appId == null) {
            listener.onComplete("Intercom is not configured");
            return;
        }
        this.email = email;
        listener.onComplete(null);
    }

    public void logEvent(String event) {
        if (email != null) events.add(event);
    }

    public void updateUser(Map<String, Object> attributes) {
        if (email != null) user.putAll(attributes);
    }

    public void endSession() {
        email = null;
        events.clear();
    }
}
