/*
 * Reports how the album screen was reached by pushing named events through AnalyticsManager;
 * trackAlbumScreenOpenedOrigin puts the origin string into the event and throws if the origin is
 * null.
 */
package com.quarera.android.homescreen.albums;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumsAnalytics extends AnalyticsManager {

    public static final AlbumsAnalytics INSTANCE = new AlbumsAnalytics();

    private AlbumsAnalytics() {}

    public final void trackAlbumScreenOpenedOrigin(String origin) {

        Intrinsics.checkNotNullParameter(origin, "origin");

        AnalyticsManager.push(new AnalyticEvent("AlbumScreenOpenedOrigin", origin));
    }

    public final void trackLocalAlbumOpenedFromBanner() {
        AnalyticsManager.push(new AnalyticEvent("LocalAlbumOpenedFromBanner"));
    }
}
