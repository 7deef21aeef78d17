// Stand-in for com.google.android.libraries.places.compat.GeoDataClient (Places SDK compatibility
// library, not served by the registry). The app only creates the client; no call is made on it.
package com.google.android.libraries.places.compat;

import android.content.Context;

public class GeoDataClient {

    private final Context context;

    GeoDataClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
