// Stand-in for the first Google Analytics SDK for Android (libGoogleAnalytics.jar,
// com.google.android.apps.analytics; never published to a registry): a session per tracker code,
// custom variables and page views kept in memory until dispatch, which sends nothing remotely.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private String accountId;
    private final Map<Integer, String> customVars = new HashMap<>();
    private final List<String> pending = new ArrayList<>();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
        pending.clear();
    }

    public synchronized boolean setCustomVar(int index, String name, String value) {
        customVars.put(index, name + "=" + value);
        return true;
    }

    public synchronized void trackPageView(String page) {
        if (accountId != null) pending.add(page);
    }

    /** Hands the queued hits over; with no collection server here they are dropped. */
    public synchronized boolean dispatch() {
        boolean had = !pending.isEmpty();
        pending.clear();
        return had;
    }
}
