/*
 * Sends photo analytics events through the push methods inherited from AnalyticsManager: the
 * number of device photos, and a photo thumbnail URL that failed, each pushed when its static
 * method is called.
 */
package com.quarera.chroma;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.Intrinsics;

public final class PhotosAnalytics extends AnalyticsManager {
    private PhotosAnalytics() {
    }

    public static final PhotosAnalytics INSTANCE = new PhotosAnalytics();

    public static void trackDevicePhotos(int nbPhotos) {
        push(new AnalyticEvent("DevicePhotoNumber", nbPhotos));
    }

    public static void trackPhotoUrlError(String thumbUrl) {
        Intrinsics.checkNotNullExpressionValue(thumbUrl, "thumbUrl");
        push("PhotoUrlError_", thumbUrl);
    }
}
