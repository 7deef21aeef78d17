// Stands in for Clusterkraf (com.twotoasters.clusterkraf, marker clustering for Google Maps, not served by the registry; the app's fork whose points carry a PrintStore):
// gives each cluster marker its look.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.MarkerOptions;

public abstract class MarkerOptionsChooser {

    public abstract void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint);
}
