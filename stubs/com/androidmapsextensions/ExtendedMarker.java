// Stand-in for android-maps-extensions' marker wrapper (not served by the registry): a Play
// services marker with its data object.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

class ExtendedMarker implements Marker {

    private final ExtendedMap map;
    final com.google.android.gms.maps.model.Marker real;
    private Object data;

    ExtendedMarker(ExtendedMap map, com.google.android.gms.maps.model.Marker real, Object data) {
        this.map = map;
        this.real = real;
        this.data = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        return real.getPosition();
    }

    @Override
    public boolean isCluster() {
        return false;
    }

    @Override
    public List<Marker> getMarkers() {
        return Collections.emptyList();
    }

    @Override
    public void setIcon(BitmapDescriptor icon) {
        real.setIcon(icon);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        real.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setAlpha(float alpha) {
        real.setAlpha(alpha);
    }

    @Override
    public void setVisible(boolean visible) {
        real.setVisible(visible);
    }

    boolean isVisible() {
        return real.isVisible();
    }

    @Override
    public void remove() {
        real.remove();
        map.removed(this);
    }
}
