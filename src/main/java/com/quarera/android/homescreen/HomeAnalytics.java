/*
 * Sends home-screen interaction events to the analytics pipeline by building an AnalyticEvent with
 * a fixed name and handing it to AnalyticsManager.push. Some trackers are instance methods reached
 * through INSTANCE and others are static, so callers must use the matching form. The nested
 * ActivityEvent adds an activity value, and only the cart event uses it.
 */
package com.quarera.android.homescreen;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public final class HomeAnalytics extends AnalyticsManager {

    public static final HomeAnalytics INSTANCE = new HomeAnalytics();

    private HomeAnalytics() {}

    public final void trackNavDrawerOpened() {
        AnalyticsManager.push(new AnalyticEvent("navDrawerOpened"));
    }

    public final void trackCartOpened(String activity) {
        AnalyticsManager.push(new ActivityEvent("cartOpened", activity));
    }

    public static final void trackTapOnConnectFromNoPhotosView() {
        AnalyticsManager.push(new AnalyticEvent("tapOnGooglePhotosConnectFromNoPhotosView"));
    }

    public static final void trackTapOnConnectFromList() {
        AnalyticsManager.push(new AnalyticEvent("tapOnGooglePhotosConnectFromList"));
    }

    public static final void trackTapOnConnectFromPermissionScreen() {
        AnalyticsManager.push(new AnalyticEvent("tapOnGooglePhotosConnectFromPermissionScreen"));
    }

    public static final void trackTapOnPermissionFromPermissionScreen() {
        AnalyticsManager.push(new AnalyticEvent("tapOnPermissionFromPermissionScreen"));
    }

    public static final void trackTapOnPermissionFromList() {
        AnalyticsManager.push(new AnalyticEvent("tapOnPermissionFromList"));
    }

    /**
     * The tapped button's name goes in as the event's second constructor argument, the same
     * argument AlbumsAnalytics uses for an origin.
     */
    public final void trackNavButtonTapped(String button) {
        AnalyticsManager.push(new AnalyticEvent("navButtonTapped", button));
    }

    public static final class ActivityEvent extends AnalyticEvent {
        /**
         * Gson writes this field under the key "activity" when the event is serialized.
         */
        @SerializedName("activity")
        private final String activity;

        public ActivityEvent(String eventName, String activity) {
            super(eventName);
            this.activity=activity;
        }
    }
}
