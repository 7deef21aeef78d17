// Stand-in for android-maps-extensions' com.androidmapsextensions.Marker (not served by the
// registry): a map marker carrying any data object; a cluster marker stands for the markers it
// groups.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Marker {

    <T> T getData();

    void setData(Object data);

    LatLng getPosition();

    boolean isCluster();

    /** The markers a cluster groups; a plain marker has none. */
    List<Marker> getMarkers();

    void setIcon(BitmapDescriptor icon);

    void setAnchor(float anchorU, float anchorV);

    void setAlpha(float alpha);

    void setVisible(boolean visible);

    void remove();
}
