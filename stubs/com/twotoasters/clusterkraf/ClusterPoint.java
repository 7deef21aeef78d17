// Stands in for Clusterkraf (com.twotoasters.clusterkraf, marker clustering for Google Maps, not served by the registry; the app's fork whose points carry a PrintStore):
// the points shown by one marker, at the position of the first.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterPoint {

    private final List<InputPoint> points = new ArrayList<>();

    ClusterPoint(InputPoint first) {
        points.add(first);
    }

    void add(InputPoint point) {
        points.add(point);
    }

    public int size() {
        return points.size();
    }

    public InputPoint getFirstInputPoint() {
        return points.get(0);
    }

    public Set<InputPoint> getPointsInClusterSet() {
        return new LinkedHashSet<>(points);
    }

    public LatLng getMapPosition() {
        return points.get(0).getMapPosition();
    }
}
