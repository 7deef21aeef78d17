// Stand-in for android-maps-extensions' com.androidmapsextensions.ClusterOptionsProvider (not
// served by the registry).
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {
    ClusterOptions getClusterOptions(List<Marker> markers);
}
