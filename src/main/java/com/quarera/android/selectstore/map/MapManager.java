/*
 * Static helpers with no state of their own that drive a clustering map from
 * androidmapsextensions. init applies UI settings and then clustering settings.
 * updateDisplayedMarkers merges a map of marker options keyed by store id into the markers already
 * on the map, updating the matches and adding the rest. computeMarkersVisibility hides markers
 * outside the visible region, and the camera helpers move to a location, to a cluster's markers or
 * to widened bounds. destroy clears the map and the selected-marker state.
 */
package com.quarera.android.selectstore.map;

import android.content.res.Resources;
import android.location.Location;

import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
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

class MapManager {

    /**
     * Every marker inside the current visible bounds is shown and every other one hidden; with no
     * markers only the logging runs, and count is used only in the log.
     */
    public static void computeMarkersVisibility(GoogleMap googleMap) {
        Timber.d("computeMarkersVisibility() called");
        int count = 0;
        List<Marker> markers = googleMap.getMarkers();
        if (!markers.isEmpty()) {
            LatLngBounds visibleBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

            for (Marker m : markers) {
                if (visibleBounds.contains(m.getPosition())) {
                    count++;
                    m.setVisible(true);
                } else {
                    m.setVisible(false);
                }
            }
        }
        Timber.d("computeMarkersVisibility() " + googleMap.getDisplayedMarkers().size() + " markers in getDisplayedMarkers");
        Timber.d("computeMarkersVisibility() " + count + " markers set visible");
    }

    private static void createNewMarkers(GoogleMap googleMap, HashMap<String, MarkerOptions> markerOptionsMap) {
        Timber.d("displayStores markerOptionsMap.size " + markerOptionsMap.size());
        if (!markerOptionsMap.isEmpty()) {
            // Iterates a copy of the option values, so each remaining entry produces one new
            // marker.
            for (MarkerOptions markerOptions : new ArrayList<>(markerOptionsMap.values())) {
                googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * A null map is accepted, and the selected-marker state is reset in either case.
     */
    public static void destroy(GoogleMap googleMap) {
        if (googleMap != null) {
            googleMap.clear();
            googleMap.setMyLocationEnabled(false);
        }

        SelectedMarkerManager.destroy();
    }

    public static void init(GoogleMap googleMap, Resources resources, boolean locationEnabled) {
        // initUiSettings does not check for null, so a null map throws here before
        // initClusteringSettings applies its own null check.
        initUiSettings(googleMap, locationEnabled);
        initClusteringSettings(googleMap, resources);
    }

    private static void initClusteringSettings(GoogleMap googleMap, Resources resources) {
        if (googleMap != null) {
            // The new settings object is handed to setClustering with the custom provider that
            // builds cluster options from resources.
            ClusteringSettings clusterOptions = new ClusteringSettings();
            clusterOptions.addMarkersDynamically(true);
            clusterOptions.clusterOptionsProvider(new CustomClusterOptionsProvider(resources));
            clusterOptions.clusterSize(140.0);
            googleMap.setClustering(clusterOptions);
        }
    }

    private static void initUiSettings(GoogleMap googleMap, boolean locationEnabled) {
        // The my-location layer follows the caller's permission result, and the my-location button
        // is enabled while zoom controls are hidden, so zooming is by gesture only.
        googleMap.setMyLocationEnabled(locationEnabled);
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
    }

    public static void updateCameraPosition(GoogleMap googleMap, Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // The camera moves only for coordinates that COUNTRY.US accepts, at zoom 10; any other
        // location is logged and the camera stays where it is.
        if (COUNTRY.US.isCoordIn(latitude, longitude)) {
            Timber.d("moving camera to " + latitude + "," + longitude);
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 10f);
            googleMap.moveCamera(cu);
        } else {
            Timber.w("location not in right country: " + location);
        }
    }

    /**
     * Mutates markerOptionsMap. Options matching an existing marker are removed, and whatever
     * remains is added as new markers. Markers for which isCluster() is true are never matched.
     */
    public static void updateDisplayedMarkers(GoogleMap googleMap, HashMap<String, MarkerOptions> markerOptionsMap) {
        // For each non-cluster marker whose store id has an entry, icon, data, anchor and alpha
        // are replaced only when the new store is fresh per StoreManager or unavailable, while the
        // rating update always runs. Example: markers for A and B with options for A and C update
        // A, add C and leave B on the map unchanged.
        long t0 = System.currentTimeMillis();
        int updatedMarkers = 0;

        /* update markers */
        Collection<Marker> displayedMarkers = googleMap.getMarkers();
        for (Marker m : displayedMarkers) {
            if (!m.isCluster()) {
                // Every non-cluster marker must carry a PrintStore as data; other data fails the
                // cast, and null data fails at getId.
                PrintStore oldPrintStore = (PrintStore) m.getData();

                if (markerOptionsMap.containsKey(oldPrintStore.getId())) {
                    MarkerOptions markerOptions = markerOptionsMap.get(oldPrintStore.getId());
                    PrintStore newPrintStore = (PrintStore) markerOptions.getData();
                    if (StoreManager.INSTANCE.isFreshStore(newPrintStore.getId()) || newPrintStore.isUnavailable()) {
                        m.setIcon(markerOptions.getIcon());
                        m.setData(markerOptions.getData());
                        m.setAnchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
                        m.setAlpha(markerOptions.getAlpha());
                        updatedMarkers++;
                    }

                    StoreRatingManager.updateRating(m, oldPrintStore, newPrintStore);
                    // Removing the matched entry keeps createNewMarkers from adding a second
                    // marker for the same store.
                    markerOptionsMap.remove((oldPrintStore).getId());
                }
            }
        }
        Timber.d("displayStores marker updated " + updatedMarkers);

        /* add new markers */
        createNewMarkers(googleMap, markerOptionsMap);
        Timber.d("displayStores done in " + (System.currentTimeMillis() - t0) + "ms");
    }

    public static void zoomOnClusterContent(GoogleMap googleMap, Marker marker) {
        // The bounds grow to include the position of every marker in the cluster; the camera
        // animates to them with 100 px padding over 300 ms, with no completion callback.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        Collection<Marker> cc = marker.getMarkers();
        for (Marker m : cc) {
            builder.include(m.getPosition());
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100), 300, null);
    }

    /**
     * At most one axis is widened: latitude is checked first, and longitude is only checked when
     * latitude is wide enough. The widened axis always ends up spanning exactly 2 × minSpan.
     * Example: latitudes 10.000 and 10.002 give spanLat 0.002, each side moves out by 0.005 −
     * 0.001 = 0.004, and the result runs from 9.996 to 10.006, a span of 0.010. Bounds wide enough
     * on both axes are returned unchanged.
     */
    public static LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds latLngBounds) {
        LatLng sw = latLngBounds.southwest;
        LatLng ne = latLngBounds.northeast;
        double minSpan = 0.005;
        double spanLat = Math.abs(sw.latitude - ne.latitude);
        double spanLng = Math.abs(sw.longitude - ne.longitude);
        LatLngBounds saveLatLngBounds;
        if (spanLat < minSpan) {
            double latCenter = spanLat / 2;
            LatLng swAdjusted = new LatLng(sw.latitude - (minSpan - latCenter), sw.longitude);
            LatLng neAdjusted = new LatLng(ne.latitude + (minSpan - latCenter), ne.longitude);
            saveLatLngBounds = new LatLngBounds(swAdjusted, neAdjusted);
        } else if (spanLng < minSpan) {
            double lngCenter = spanLng / 2;
            LatLng swAdjusted = new LatLng(sw.latitude, sw.longitude - (minSpan - lngCenter));
            LatLng neAdjusted = new LatLng(ne.latitude, ne.longitude + (minSpan - lngCenter));
            saveLatLngBounds = new LatLngBounds(swAdjusted, neAdjusted);
        } else {
            saveLatLngBounds = latLngBounds;
        }
        return saveLatLngBounds;
    }

}
