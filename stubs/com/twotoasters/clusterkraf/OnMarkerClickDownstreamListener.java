// Stands in for Clusterkraf (com.twotoasters.clusterkraf, marker clustering for Google Maps, not served by the registry; the app's fork whose points carry a PrintStore):
// told of a click on a marker before the default handling; true consumes it.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.Marker;

public interface OnMarkerClickDownstreamListener {

    boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint);
}
