// Stand-in for android-maps-extensions' com.androidmapsextensions.GoogleMap (not served by the
// registry): the Play services map with markers that carry data and may be grouped in clusters.
// Only the members the app calls.
package com.androidmapsextensions;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;

public interface GoogleMap {

    interface OnCameraIdleListener {
        void onCameraIdle();
    }

    interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    Marker addMarker(MarkerOptions markerOptions);

    void animateCamera(CameraUpdate cameraUpdate);

    void animateCamera(CameraUpdate cameraUpdate, int durationMs, com.google.android.gms.maps.GoogleMap.CancelableCallback callback);

    void moveCamera(CameraUpdate cameraUpdate);

    void clear();

    CameraPosition getCameraPosition();

    /** The markers and clusters shown on the map now. */
    List<Marker> getDisplayedMarkers();

    /** Every marker added, whether shown or grouped in a cluster. */
    List<Marker> getMarkers();

    Projection getProjection();

    UiSettings getUiSettings();

    void setClustering(ClusteringSettings clusteringSettings);

    void setMyLocationEnabled(boolean enabled);

    void setOnCameraIdleListener(OnCameraIdleListener listener);

    void setOnMarkerClickListener(OnMarkerClickListener listener);
}
