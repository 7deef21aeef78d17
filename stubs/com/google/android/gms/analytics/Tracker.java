// Stand-in for Google Analytics v4's Tracker (play-services-analytics, not served): it keeps the hits it is sent, with the tracker's fields.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&ate", enabled ? "1" : "0");
    }

    public void enableAutoActivityTracking(boolean enabled) {
        fields.put("&aat", enabled ? "1" : "0");
    }

    public void setSessionTimeout(long seconds) {
        fields.put("&st", String.valueOf(seconds));
    }

    public void setClientId(String clientId) {
        fields.put("&cid", clientId);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
