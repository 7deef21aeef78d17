// Stands in for Clusterkraf (com.twotoasters.clusterkraf, marker clustering for Google Maps, not served by the registry; the app's fork whose points carry a PrintStore):
// a store to show on the map.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;
import com.quarera.common.datamodel.PrintStore;

public class InputPoint {

    private final PrintStore printStore;
    private final LatLng mapPosition;

    public InputPoint(PrintStore printStore) {
        this.printStore = printStore;
        mapPosition = new LatLng(printStore.getLatitude(), printStore.getLongitude());
    }

    public PrintStore getPrintStore() {
        return printStore;
    }

    public LatLng getMapPosition() {
        return mapPosition;
    }
}
