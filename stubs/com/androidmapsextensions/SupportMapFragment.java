// Stand-in for android-maps-extensions' com.androidmapsextensions.SupportMapFragment (not served by
// the registry): the Play services map fragment that hands out the extended map.
package com.androidmapsextensions;

public class SupportMapFragment extends com.google.android.gms.maps.SupportMapFragment {

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getExtendedMapAsync(final OnMapReadyCallback callback) {
        getMapAsync(googleMap -> callback.onMapReady(new ExtendedMap(googleMap)));
    }
}
