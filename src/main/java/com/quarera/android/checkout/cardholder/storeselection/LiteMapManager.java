/*
 * Keeps the saved-instance Bundle from init in a static field and hands it to each MapView's
 * onCreate; init must run first, or onCreate gets null.
 */
package com.quarera.android.checkout.cardholder.storeselection;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;

public class LiteMapManager {
    private static Bundle mBundle;

    public static void init(Context context, Bundle savedInstanceState) {
        mBundle = savedInstanceState;
        MapsInitializer.initialize(context);
    }

    public static void renderMapView(MapView mapView) {
        mapView.onCreate(mBundle);
    }
}
