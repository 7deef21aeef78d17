// Stand-in for android-maps-extensions' com.androidmapsextensions.MapView (not served by the
// registry): the Play services MapView that hands out the extended map.
package com.androidmapsextensions;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends com.google.android.gms.maps.MapView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void getExtendedMapAsync(final OnMapReadyCallback callback) {
        getMapAsync(googleMap -> callback.onMapReady(new ExtendedMap(googleMap)));
    }
}
