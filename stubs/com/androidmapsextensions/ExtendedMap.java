// Stand-in for android-maps-extensions' map wrapper (not served by the registry): the extended
// GoogleMap over a Play services map. Every marker is shown as it is: this stand-in groups none
// into clusters.
package com.androidmapsextensions;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

class ExtendedMap implements GoogleMap {

    private final com.google.android.gms.maps.GoogleMap real;
    private final List<Marker> markers = new ArrayList<>();
    private ClusteringSettings clusteringSettings = new ClusteringSettings();

    ExtendedMap(com.google.android.gms.maps.GoogleMap real) {
        this.real = real;
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        ExtendedMarker marker = new ExtendedMarker(this, real.addMarker(markerOptions.real), markerOptions.getData());
        markers.add(marker);
        return marker;
    }

    void removed(ExtendedMarker marker) {
        markers.remove(marker);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate) {
        real.animateCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, int durationMs, com.google.android.gms.maps.GoogleMap.CancelableCallback callback) {
        real.animateCamera(cameraUpdate, durationMs, callback);
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
        real.moveCamera(cameraUpdate);
    }

    @Override
    public void clear() {
        markers.clear();
        real.clear();
    }

    @Override
    public CameraPosition getCameraPosition() {
        return real.getCameraPosition();
    }

    @Override
    public List<Marker> getDisplayedMarkers() {
        List<Marker> displayed = new ArrayList<>();
        for (Marker marker : markers) {
            if (((ExtendedMarker) marker).isVisible()) {
                displayed.add(marker);
            }
        }
        return displayed;
    }

    @Override
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    @Override
    public Projection getProjection() {
        return real.getProjection();
    }

    @Override
    public UiSettings getUiSettings() {
        return real.getUiSettings();
    }

    @Override
    public void setClustering(ClusteringSettings clusteringSettings) {
        this.clusteringSettings = clusteringSettings;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        real.setMyLocationEnabled(enabled);
    }

    @Override
    public void setOnCameraIdleListener(final OnCameraIdleListener listener) {
        real.setOnCameraIdleListener(listener == null ? null : listener::onCameraIdle);
    }

    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        real.setOnMarkerClickListener(listener == null ? null : realMarker -> {
            for (Marker marker : markers) {
                if (((ExtendedMarker) marker).real.equals(realMarker)) {
                    return listener.onMarkerClick(marker);
                }
            }
            return false;
        });
    }
}
