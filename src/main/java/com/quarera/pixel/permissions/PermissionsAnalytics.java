/*
 * Records permission grant and denial results as analytics events. The static methods forward to
 * the Companion singleton. It builds a PermissionEvent with a fixed event name, the permission
 * string and the caller's class name, and hands it to AnalyticsManager.push.
 */
package com.quarera.pixel.permissions;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

public final class PermissionsAnalytics extends AnalyticsManager {
    public static final Companion Companion = new Companion();

    public static final void trackPermissionDenied(String permission, String className) {
        Companion.trackPermissionDenied(permission, className);
    }

    public static final void trackPermissionGranted(String permission, String className) {
        Companion.trackPermissionGranted(permission, className);
    }

    /**
     * Gson writes the two fields under the keys "permission" and "screen"; the event name goes to
     * the AnalyticEvent constructor.
     */
    public static final class PermissionEvent extends AnalyticEvent {
        @SerializedName("permission")
        private final String permission;
        @SerializedName("screen")
        private final String screen;

        public PermissionEvent(String eventName, String permission, String screen) {
            super(eventName);
            this.permission = permission;
            this.screen = screen;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final void trackPermissionDenied(String permission, String className) {
            // The class name is stored as the event's "screen" value.
            AnalyticsManager.push(new PermissionEvent("PermissionDenied", permission, className));
        }

        public final void trackPermissionGranted(String permission, String className) {
            AnalyticsManager.push(new PermissionEvent("PermissionGranted", permission, className));
        }
    }
}
