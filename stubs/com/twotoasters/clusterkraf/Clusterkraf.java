// Stands in for Clusterkraf (com.twotoasters.clusterkraf, marker clustering for Google Maps, not
// served by the registry; the app's fork whose points carry a PrintStore): each time the camera
// stops, the points in view are grouped (a point joins the first cluster whose first point lies
// within the pixel distance on screen) and one marker is drawn per cluster. A click on a cluster
// that the downstream listener leaves zooms onto the cluster's points.
package com.twotoasters.clusterkraf;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Clusterkraf {

    public interface ProcessingListener {
        void onClusteringStarted();

        void onClusteringFinished();
    }

    private final GoogleMap map;
    private final Options options;
    private final List<InputPoint> points;
    private List<ClusterPoint> currentClusters;
    private final Map<Marker, ClusterPoint> markers = new HashMap<>();

    public Clusterkraf(GoogleMap map, Options options, List<InputPoint> points) {
        this.map = map;
        this.options = options;
        this.points = new ArrayList<>(points);
        map.setOnCameraIdleListener(this::cluster);
        map.setOnMarkerClickListener(this::onMarkerClick);
        cluster();
    }

    /**
     * The clusters of the last pass, or null before the first one.
     */
    public List<ClusterPoint> getCurrentClusters() {
        return currentClusters;
    }

    /**
     * Draws the current clusters again, e.g. after what the chooser shows has changed.
     */
    public void drawMarkers() {
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        if (currentClusters == null) {
            return;
        }
        for (ClusterPoint clusterPoint : currentClusters) {
            MarkerOptions markerOptions = new MarkerOptions().position(clusterPoint.getMapPosition());
            if (options.getMarkerOptionsChooser() != null) {
                options.getMarkerOptionsChooser().choose(markerOptions, clusterPoint);
            }
            Marker marker = map.addMarker(markerOptions);
            if (marker != null) {
                markers.put(marker, clusterPoint);
            }
        }
    }

    private void cluster() {
        ProcessingListener listener = options.getProcessingListener();
        if (listener != null) {
            listener.onClusteringStarted();
        }
        Projection projection = map.getProjection();
        LatLngBounds visible = projection.getVisibleRegion().latLngBounds;
        int distance = options.getPixelDistanceToJoinCluster();
        List<ClusterPoint> clusters = new ArrayList<>();
        List<Point> firstPoints = new ArrayList<>();
        for (InputPoint point : points) {
            if (!visible.contains(point.getMapPosition())) {
                continue;
            }
            Point screen = projection.toScreenLocation(point.getMapPosition());
            ClusterPoint joined = null;
            for (int i = 0; i < clusters.size(); i++) {
                Point first = firstPoints.get(i);
                if (Math.hypot(first.x - screen.x, first.y - screen.y) <= distance) {
                    joined = clusters.get(i);
                    break;
                }
            }
            if (joined != null) {
                joined.add(point);
            } else {
                clusters.add(new ClusterPoint(point));
                firstPoints.add(screen);
            }
        }
        currentClusters = clusters;
        drawMarkers();
        if (listener != null) {
            listener.onClusteringFinished();
        }
    }

    private boolean onMarkerClick(Marker marker) {
        ClusterPoint clusterPoint = markers.get(marker);
        OnMarkerClickDownstreamListener downstream = options.getOnMarkerClickDownstreamListener();
        if (downstream != null && downstream.onMarkerClick(marker, clusterPoint)) {
            return true;
        }
        if (clusterPoint != null && clusterPoint.size() > 1) {
            LatLngBounds.Builder bounds = LatLngBounds.builder();
            for (InputPoint point : clusterPoint.getPointsInClusterSet()) {
                bounds.include(point.getMapPosition());
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), options.getPixelDistanceToJoinCluster()));
            return true;
        }
        return false;
    }
}
