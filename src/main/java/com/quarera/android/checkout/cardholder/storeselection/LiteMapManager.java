package com.quarera.android.checkout.cardholder.storeselection;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.maps.d_2;
import com.google.android.gms.maps.e_2;

/**
 * Holds the saved state statically, so init must run before renderMapView, which otherwise passes
 * null or an older state.
 */
public class LiteMapManager {
    private static Bundle mBundle;

    public static void init(Context context, Bundle savedInstanceState) {
        mBundle = savedInstanceState;
        e_2.a(context);
    }

    public static void renderMapView(d_2 mapView) {
        mapView.a(mBundle);
    }
}
