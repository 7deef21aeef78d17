// Stand-in for android-maps-extensions' com.androidmapsextensions.MarkerOptions (not served by the
// registry): Play services marker options plus the data object the marker will carry.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {

    public final com.google.android.gms.maps.model.MarkerOptions real = new com.google.android.gms.maps.model.MarkerOptions();
    private Object data;

    public MarkerOptions title(String title) {
        real.title(title);
        return this;
    }

    public MarkerOptions position(LatLng position) {
        real.position(position);
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        real.icon(icon);
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        real.anchor(u, v);
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        real.alpha(alpha);
        return this;
    }

    public MarkerOptions data(Object data) {
        this.data = data;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public BitmapDescriptor getIcon() {
        return real.getIcon();
    }

    public float getAnchorU() {
        return real.getAnchorU();
    }

    public float getAnchorV() {
        return real.getAnchorV();
    }

    public float getAlpha() {
        return real.getAlpha();
    }

    public LatLng getPosition() {
        return real.getPosition();
    }
}
