// Stands in for Clusterkraf (com.twotoasters.clusterkraf, marker clustering for Google Maps, not served by the registry; the app's fork whose points carry a PrintStore):
// clustering settings and listeners.
package com.twotoasters.clusterkraf;

public class Options {

    private int pixelDistanceToJoinCluster = 100;
    private Clusterkraf.ProcessingListener processingListener;
    private OnMarkerClickDownstreamListener onMarkerClickDownstreamListener;
    private MarkerOptionsChooser markerOptionsChooser;

    public void setPixelDistanceToJoinCluster(int pixelDistanceToJoinCluster) {
        this.pixelDistanceToJoinCluster = pixelDistanceToJoinCluster;
    }

    public void setProcessingListener(Clusterkraf.ProcessingListener processingListener) {
        this.processingListener = processingListener;
    }

    public void setOnMarkerClickDownstreamListener(OnMarkerClickDownstreamListener listener) {
        onMarkerClickDownstreamListener = listener;
    }

    public void setMarkerOptionsChooser(MarkerOptionsChooser markerOptionsChooser) {
        this.markerOptionsChooser = markerOptionsChooser;
    }

    int getPixelDistanceToJoinCluster() {
        return pixelDistanceToJoinCluster;
    }

    Clusterkraf.ProcessingListener getProcessingListener() {
        return processingListener;
    }

    OnMarkerClickDownstreamListener getOnMarkerClickDownstreamListener() {
        return onMarkerClickDownstreamListener;
    }

    MarkerOptionsChooser getMarkerOptionsChooser() {
        return markerOptionsChooser;
    }
}
