// Stand-in for android-maps-extensions' com.androidmapsextensions.ClusteringSettings (not served by
// the registry).
package com.androidmapsextensions;

public class ClusteringSettings {

    private boolean addMarkersDynamically;
    private ClusterOptionsProvider clusterOptionsProvider;
    private double clusterSize = 180.0;

    public ClusteringSettings addMarkersDynamically(boolean addMarkersDynamically) {
        this.addMarkersDynamically = addMarkersDynamically;
        return this;
    }

    public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider provider) {
        this.clusterOptionsProvider = provider;
        return this;
    }

    public ClusteringSettings clusterSize(double clusterSize) {
        this.clusterSize = clusterSize;
        return this;
    }

    public boolean isAddMarkersDynamically() {
        return addMarkersDynamically;
    }

    public ClusterOptionsProvider getClusterOptionsProvider() {
        return clusterOptionsProvider;
    }

    public double getClusterSize() {
        return clusterSize;
    }
}
