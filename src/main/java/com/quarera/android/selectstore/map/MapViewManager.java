/*
 * Shows a single store on a MapView. The first setStore call requests the map asynchronously, sets
 * it up (marker options, no map toolbar, my-location layer by permission) and then renders the
 * store; later calls render straight away. Rendering removes every marker on the map, adds one for
 * the store and centers the camera just north of it at MAP_ZOOM_LEVEL. renderMap hands the view to
 * LiteMapManager.
 */
package com.quarera.android.selectstore.map;

import android.Manifest;

import com.androidmapsextensions.MapView;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.checkout.cardholder.storeselection.LiteMapManager;
import com.quarera.android.selectstore.map.markers.MarkerOptionsManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.pixel.permissions.PermissionsManager;

import java.util.Collection;

public class MapViewManager {

    public static final int MAP_ZOOM_LEVEL = 13;
    private MapView mMapView;
    /**
     * Null until the async map callback runs, and the rendering methods check for that.
     */
    private GoogleMap mGoogleMap;

    public MapViewManager(MapView mapView) {
        mMapView = mapView;
    }

    private static void hideMapOptions(final GoogleMap googleMap) {
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
    }

    private void moveCameraTo(PrintStore store) {
        if (mGoogleMap != null) {
            // Adding 0.002 degrees of latitude puts the camera center north of the store, so the
            // store's marker sits below the middle of the view.
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(store.getLatitude() + 0.002, store.getLongitude()), MAP_ZOOM_LEVEL);
            mGoogleMap.moveCamera(cu);
        }
    }

    private void renderStoreOnMap(PrintStore store) {
        if (mGoogleMap != null) {
            MarkerOptions markerOptions;
            // Selected-store styling is tried first, and the stock marker is used when that
            // returns null.
            markerOptions = MarkerOptionsManager.createSelectedStoreMarkerOptions(store);
            if (markerOptions == null) {
                markerOptions = MarkerOptionsManager.createStockMarkerOptions(store);
            }

            Collection<Marker> displayedMarkers = mGoogleMap.getMarkers();
            // Clearing every existing marker leaves only this store on the map.
            for (Marker m : displayedMarkers) {
                m.remove();
            }

            mGoogleMap.addMarker(markerOptions);
            moveCameraTo(store);
        }
    }

    public void renderMap() {
         LiteMapManager.renderMapView(mMapView);
    }

    public void setStore(final PrintStore storeLoaded) {
        if (mGoogleMap == null) {

            // Each call made before the map arrives sends its own request, and each callback
            // renders the store it captured.
            mMapView.getExtendedMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    mGoogleMap = googleMap;
                    try {
                        // A failure here is recorded in Crashlytics, and map setup continues
                        // without it.
                        MarkerOptionsManager.init();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hideMapOptions(googleMap);

                    // Either fine or coarse location permission is enough to turn on the
                    // my-location layer.
                    boolean locationPermission = PermissionsManager.checkPermission(mMapView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            || PermissionsManager.checkPermission(mMapView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

                    googleMap.setMyLocationEnabled(locationPermission);

                    PrintStore storeToRender = storeLoaded;
                    if (storeToRender != null) {
                        renderStoreOnMap(storeToRender);
                    }
                }
            });
        } else if (storeLoaded != null) {
            renderStoreOnMap(storeLoaded);
        }
    }
}
