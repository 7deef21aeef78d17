// Stand-in for android-maps-extensions' marker wrapper (not served by the registry): a marker
// with its data object. It keeps its own options, so it can be shown on the Play services map
// alone, or hidden while a cluster marker stands for it.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

class ExtendedMarker implements Marker {

    private final ExtendedMap map;
    final com.google.android.gms.maps.model.MarkerOptions options;
    com.google.android.gms.maps.model.Marker real;
    private Object data;
    private boolean visible;

    ExtendedMarker(ExtendedMap map, com.google.android.gms.maps.model.MarkerOptions options, Object data) {
        this.map = map;
        this.options = options;
        this.data = data;
        this.visible = options.isVisible();
    }

    /**
     * Puts the marker on the Play services map, if it is not there yet.
     */
    void show() {
        if (real == null) {
            real = map.addReal(options, this);
        }
    }

    /**
     * Takes the marker off the Play services map (it stays in the extended map).
     */
    void hide() {
        if (real != null) {
            map.removeReal(real);
            real = null;
        }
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
        return options.getPosition();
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
        options.icon(icon);
        if (real != null) {
            real.setIcon(icon);
        }
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        options.anchor(anchorU, anchorV);
        if (real != null) {
            real.setAnchor(anchorU, anchorV);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        options.alpha(alpha);
        if (real != null) {
            real.setAlpha(alpha);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            options.visible(visible);
            map.changed(this);
        }
    }

    boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        hide();
        map.removed(this);
    }
}
