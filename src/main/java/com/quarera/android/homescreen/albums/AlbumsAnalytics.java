package com.quarera.android.homescreen.albums;

import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import i.v.d.i_2;

public final class AlbumsAnalytics extends AnalyticsManager {

    public static final AlbumsAnalytics INSTANCE = new AlbumsAnalytics();

    private AlbumsAnalytics() {}

    /**
     * The origin becomes the event's second argument, tagging which entry point opened the album
     * screen.
     */
    public final void trackAlbumScreenOpenedOrigin(String origin) {

        i_2.b(origin, "origin");

        AnalyticsManager.push(new AnalyticEvent("AlbumScreenOpenedOrigin", origin));
    }

    public final void trackLocalAlbumOpenedFromBanner() {
        AnalyticsManager.push(new AnalyticEvent("LocalAlbumOpenedFromBanner"));
    }
}
