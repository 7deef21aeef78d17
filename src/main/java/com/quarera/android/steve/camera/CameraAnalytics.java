package com.quarera.android.steve.camera;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

/**
 * Every method pushes one event under a fixed name. Renaming a string changes the event that gets
 * recorded.
 */
public class CameraAnalytics extends AnalyticsManager {

    public static void trackTakePhotoButtonShown() {
        push(new AnalyticEvent("takePhotoButtonShown"));
    }

    public static void trackOpenCamera() {
        push(new AnalyticEvent("openCamera"));
    }

    public static void trackPhotoTaken() {
        push(new AnalyticEvent("photoTaken"));
    }

}
