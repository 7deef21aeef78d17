// Stand-in for android-maps-extensions' map wrapper (not served by the registry): the extended
// GoogleMap over a Play services map. Markers keep their options and data. Once clustering is
// set, the visible markers falling in the same grid cell of clusterSize dp (at the current zoom)
// are shown as one cluster marker, drawn by the ClusterOptionsProvider; the grid is worked out
// again when the camera stops, and after markers change (on the next main-thread turn, or at
// once when the displayed markers are asked for).
package com.androidmapsextensions;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExtendedMap implements GoogleMap {

    private final com.google.android.gms.maps.GoogleMap real;
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final List<ExtendedMarker> markers = new ArrayList<>();
    private final List<Marker> displayed = new ArrayList<>();
    private final Map<com.google.android.gms.maps.model.Marker, Marker> byReal = new IdentityHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshRunnable = this::refresh;
    private ClusteringSettings clusteringSettings;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean dirty;
    private float clusteredAtZoom = -1;

    ExtendedMap(com.google.android.gms.maps.GoogleMap real) {
        this.real = real;
        real.setOnCameraIdleListener(() -> {
            if (clusteringSettings != null && real.getCameraPosition().zoom != clusteredAtZoom) {
                dirty = true;
            }
            refresh();
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
        real.setOnMarkerClickListener(realMarker -> {
            Marker marker = byReal.get(realMarker);
            return marker != null && onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        });
    }

    com.google.android.gms.maps.model.Marker addReal(com.google.android.gms.maps.model.MarkerOptions options, Marker marker) {
        com.google.android.gms.maps.model.Marker added = real.addMarker(options);
        if (added != null) {
            byReal.put(added, marker);
        }
        return added;
    }

    void removeReal(com.google.android.gms.maps.model.Marker marker) {
        byReal.remove(marker);
        marker.remove();
    }

    /**
     * A marker was shown or hidden: without clustering it follows at once.
     */
    void changed(ExtendedMarker marker) {
        if (clusteringSettings == null) {
            if (marker.isVisible()) {
                marker.show();
            } else {
                marker.hide();
            }
        }
        markDirty();
    }

    void removed(ExtendedMarker marker) {
        markers.remove(marker);
        displayed.remove(marker);
        markDirty();
    }

    private void markDirty() {
        if (!dirty) {
            dirty = true;
            handler.post(refreshRunnable);
        }
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        ExtendedMarker marker = new ExtendedMarker(this, markerOptions.real, markerOptions.getData());
        markers.add(marker);
        if (clusteringSettings == null && marker.isVisible()) {
            marker.show();
        }
        markDirty();
        return marker;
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
        displayed.clear();
        byReal.clear();
        real.clear();
    }

    @Override
    public CameraPosition getCameraPosition() {
        return real.getCameraPosition();
    }

    @Override
    public List<Marker> getDisplayedMarkers() {
        refresh();
        return new ArrayList<>(displayed);
    }

    @Override
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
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
        dirty = true;
        refresh();
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        real.setMyLocationEnabled(enabled);
    }

    @Override
    public void setOnCameraIdleListener(final OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Shows again what changed: each visible marker alone, or grouped with its grid cell.
     */
    private void refresh() {
        if (!dirty) {
            return;
        }
        dirty = false;
        for (Marker marker : displayed) {
            if (marker instanceof ClusterMarker) {
                ((ClusterMarker) marker).hide();
            }
        }
        displayed.clear();
        if (clusteringSettings == null) {
            for (ExtendedMarker marker : markers) {
                if (marker.isVisible()) {
                    marker.show();
                    displayed.add(marker);
                } else {
                    marker.hide();
                }
            }
            return;
        }
        float zoom = real.getCameraPosition().zoom;
        clusteredAtZoom = zoom;
        double worldSize = 256 * density * Math.pow(2, zoom);
        double cellSize = clusteringSettings.getClusterSize() * density;
        Map<String, List<ExtendedMarker>> cells = new LinkedHashMap<>();
        for (ExtendedMarker marker : markers) {
            if (!marker.isVisible()) {
                marker.hide();
                continue;
            }
            // Web Mercator world coordinates at this zoom, in pixels.
            LatLng p = marker.getPosition();
            double x = (p.longitude + 180) / 360 * worldSize;
            double sin = Math.sin(Math.toRadians(p.latitude));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
            String cell = (long) Math.floor(x / cellSize) + ":" + (long) Math.floor(y / cellSize);
            List<ExtendedMarker> list = cells.get(cell);
            if (list == null) {
                list = new ArrayList<>();
                cells.put(cell, list);
            }
            list.add(marker);
        }
        for (List<ExtendedMarker> cell : cells.values()) {
            if (cell.size() == 1) {
                cell.get(0).show();
                displayed.add(cell.get(0));
            } else {
                for (ExtendedMarker marker : cell) {
                    marker.hide();
                }
                ClusterMarker cluster = new ClusterMarker(cell);
                cluster.show();
                displayed.add(cluster);
            }
        }
    }

    /**
     * The marker shown for markers grouped in one grid cell, at their mean position.
     */
    private class ClusterMarker implements Marker {

        final List<ExtendedMarker> grouped;
        final LatLng position;
        com.google.android.gms.maps.model.Marker shown;

        ClusterMarker(List<ExtendedMarker> grouped) {
            this.grouped = grouped;
            double lat = 0;
            double lng = 0;
            for (ExtendedMarker marker : grouped) {
                lat += marker.getPosition().latitude;
                lng += marker.getPosition().longitude;
            }
            position = new LatLng(lat / grouped.size(), lng / grouped.size());
        }

        void show() {
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions().position(position);
            ClusterOptionsProvider provider = clusteringSettings.getClusterOptionsProvider();
            if (provider != null) {
                ClusterOptions clusterOptions = provider.getClusterOptions(getMarkers());
                options.anchor(clusterOptions.getAnchorU(), clusterOptions.getAnchorV());
                if (clusterOptions.getIcon() != null) {
                    options.icon(clusterOptions.getIcon());
                }
            }
            shown = addReal(options, this);
        }

        void hide() {
            if (shown != null) {
                removeReal(shown);
                shown = null;
            }
        }

        @Override
        public <T> T getData() {
            return null;
        }

        @Override
        public void setData(Object data) {
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public boolean isCluster() {
            return true;
        }

        @Override
        public List<Marker> getMarkers() {
            return new ArrayList<Marker>(grouped);
        }

        @Override
        public void setIcon(BitmapDescriptor icon) {
            if (shown != null) {
                shown.setIcon(icon);
            }
        }

        @Override
        public void setAnchor(float anchorU, float anchorV) {
            if (shown != null) {
                shown.setAnchor(anchorU, anchorV);
            }
        }

        @Override
        public void setAlpha(float alpha) {
            if (shown != null) {
                shown.setAlpha(alpha);
            }
        }

        @Override
        public void setVisible(boolean visible) {
            if (shown != null) {
                shown.setVisible(visible);
            }
        }

        @Override
        public void remove() {
            hide();
            displayed.remove(this);
        }
    }
}
