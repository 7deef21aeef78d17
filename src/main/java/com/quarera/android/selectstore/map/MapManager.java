package com.quarera.android.selectstore.map;

import android.content.res.Resources;
import android.location.Location;

import com.androidmapsextensions.c_2;
import com.androidmapsextensions.e_2;
import com.androidmapsextensions.g_2;
import com.androidmapsextensions.h_2;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.j_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.map.markers.CustomClusterOptionsProvider;
import com.quarera.android.selectstore.map.markers.SelectedMarkerManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.enums.COUNTRY;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Stateless helpers that act only on the map passed in; marker selection state lives in
 * SelectedMarkerManager.
 */
class MapManager {

    public static void computeMarkersVisibility(e_2 googleMap) {
        Timber.d("computeMarkersVisibility() called");
        int count = 0;
        List<g_2> markers = googleMap.k();
        // The visible bounds are read only when there is at least one marker; otherwise both
        // counts are just logged.
        if (!markers.isEmpty()) {
            LatLngBounds visibleBounds = googleMap.c().a().h;

            // Markers outside the current viewport are hidden, and only the shown ones are
            // counted.
            for (g_2 m : markers) {
                if (visibleBounds.a(m.o())) {
                    count++;
                    m.setVisible(true);
                } else {
                    m.setVisible(false);
                }
            }
        }
        Timber.d("computeMarkersVisibility() " + googleMap.j().size() + " markers in getDisplayedMarkers");
        Timber.d("computeMarkersVisibility() " + count + " markers set visible");
    }

    private static void createNewMarkers(e_2 googleMap, HashMap<String, h_2> markerOptionsMap) {
        Timber.d("displayStores markerOptionsMap.size " + markerOptionsMap.size());
        if (!markerOptionsMap.isEmpty()) {
            // Iterates over a snapshot of the option values.
            for (h_2 markerOptions : new ArrayList<>(markerOptionsMap.values())) {
                googleMap.a(markerOptions);
            }
        }
    }

    /**
     * googleMap may be null here; SelectedMarkerManager is reset in either case.
     */
    public static void destroy(e_2 googleMap) {
        if (googleMap != null) {
            googleMap.clear();
            googleMap.a(false);
        }

        SelectedMarkerManager.destroy();
    }

    /**
     * initUiSettings dereferences googleMap without a check, so the map must be non-null, even
     * though initClusteringSettings accepts null.
     */
    public static void init(e_2 googleMap, Resources resources, boolean locationEnabled) {
        initUiSettings(googleMap, locationEnabled);
        initClusteringSettings(googleMap, resources);
    }

    private static void initClusteringSettings(e_2 googleMap, Resources resources) {
        if (googleMap != null) {
            c_2 clusterOptions = new c_2();
            clusterOptions.a(true);
            clusterOptions.a(new CustomClusterOptionsProvider(resources));
            clusterOptions.a(140.0);
            googleMap.a(clusterOptions);
        }
    }

    private static void initUiSettings(e_2 googleMap, boolean locationEnabled) {
        googleMap.a(locationEnabled);
        j_2 uiSettings = googleMap.i();
        uiSettings.a(false);
        uiSettings.e(true);
        uiSettings.g(true);
        uiSettings.b(false);
        uiSettings.f(false);
        uiSettings.d(true);
    }

    /**
     * The camera moves, at zoom 10, only for coordinates inside the US; other locations are logged
     * and leave the camera as it is.
     */
    public static void updateCameraPosition(e_2 googleMap, Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        if (COUNTRY.US.isCoordIn(latitude, longitude)) {
            Timber.d("moving camera to " + latitude + "," + longitude);
            com.google.android.gms.maps.a cu = b.a(new LatLng(latitude, longitude), 10f);
            googleMap.a(cu);
        } else {
            Timber.w("location not in right country: " + location);
        }
    }

    /**
     * Mutates markerOptionsMap. Options matching an existing marker are removed, and whatever
     * remains is added as new markers. Markers for which q() is true are never matched.
     */
    public static void updateDisplayedMarkers(e_2 googleMap, HashMap<String, h_2> markerOptionsMap) {
        long t0 = System.currentTimeMillis();
        int updatedMarkers = 0;

        /* update markers */
        Collection<g_2> displayedMarkers = googleMap.k();
        for (g_2 m : displayedMarkers) {
            if (!m.q()) {
                PrintStore oldPrintStore = (PrintStore) m.p();

                if (markerOptionsMap.containsKey(oldPrintStore.getId())) {
                    h_2 markerOptions = markerOptionsMap.get(oldPrintStore.getId());
                    PrintStore newPrintStore = (PrintStore) markerOptions.e();
                    // Marker appearance, data and position are overwritten only for fresh or
                    // unavailable stores, while the rating update below applies to every match.
                    if (StoreManager.INSTANCE.isFreshStore(newPrintStore.getId()) || newPrintStore.isUnavailable()) {
                        m.a(markerOptions.f());
                        m.a(markerOptions.e());
                        m.a(markerOptions.b(), markerOptions.c());
                        m.a(markerOptions.a());
                        updatedMarkers++;
                    }

                    StoreRatingManager.updateRating(m, oldPrintStore, newPrintStore);
                    // Removing the entry keeps createNewMarkers from adding a second marker for a
                    // store that is already displayed.
                    markerOptionsMap.remove((oldPrintStore).getId());
                }
            }
        }
        Timber.d("displayStores marker updated " + updatedMarkers);

        /* add new markers */
        createNewMarkers(googleMap, markerOptionsMap);
        Timber.d("displayStores done in " + (System.currentTimeMillis() - t0) + "ms");
    }

    public static void zoomOnClusterContent(e_2 googleMap, g_2 marker) {
        LatLngBounds.a builder = LatLngBounds.U();
        Collection<g_2> cc = marker.k();
        for (g_2 m : cc) {
            builder.a(m.o());
        }
        googleMap.a(b.a(builder.a(), 100), 300, null);
    }

    /**
     * Widens a span narrower than minSpan to exactly 2 * minSpan around the same centre. For
     * example, with spanLat 0.002 each side moves out by 0.004, giving a span of 0.010. Only one
     * axis is ever adjusted: the spanLng branch runs only when spanLat is already wide enough.
     */
    public static LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds latLngBounds) {
        LatLng sw = latLngBounds.d;
        LatLng ne = latLngBounds.e;
        double minSpan = 0.005;
        double spanLat = Math.abs(sw.d - ne.d);
        double spanLng = Math.abs(sw.e - ne.e);
        LatLngBounds saveLatLngBounds;
        if (spanLat < minSpan) {
            double latCenter = spanLat / 2;
            LatLng swAdjusted = new LatLng(sw.d - (minSpan - latCenter), sw.e);
            LatLng neAdjusted = new LatLng(ne.d + (minSpan - latCenter), ne.e);
            saveLatLngBounds = new LatLngBounds(swAdjusted, neAdjusted);
        } else if (spanLng < minSpan) {
            double lngCenter = spanLng / 2;
            LatLng swAdjusted = new LatLng(sw.d, sw.e - (minSpan - lngCenter));
            LatLng neAdjusted = new LatLng(ne.d, ne.e + (minSpan - lngCenter));
            saveLatLngBounds = new LatLngBounds(swAdjusted, neAdjusted);
        } else {
            saveLatLngBounds = latLngBounds;
        }
        return saveLatLngBounds;
    }

}
