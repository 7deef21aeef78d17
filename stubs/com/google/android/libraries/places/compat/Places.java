// Stand-in for com.google.android.libraries.places.compat.Places (Places SDK compatibility
// library, not served by the registry): the entry point that creates the GeoDataClient.
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient(context);
    }
}
