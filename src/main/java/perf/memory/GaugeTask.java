/*
 * Packages a GaugeManager call with a session ID and metadata as a Runnable so it can be run on an
 * executor.
 */
package perf.memory;

import com.google.firebase.perf.session.gauges.GaugeManager;

import metrics.GaugeMetadata;

public final class GaugeTask implements Runnable {
    public final int mode;
    public final GaugeManager gaugeManager;
    public final String sessionId;
    public final GaugeMetadata metadata;

    public GaugeTask(GaugeManager gaugeManager, String sessionId, GaugeMetadata gaugeMetadata, int mode) {
        this.mode = mode;
        this.gaugeManager = gaugeManager;
        this.sessionId = sessionId;
        this.metadata = gaugeMetadata;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Mode 0 calls GaugeManager.d, and any other mode calls GaugeManager.a, both with the same
        // manager, session ID and metadata.
        switch (this.mode) {
            case 0:
                GaugeManager.d(this.gaugeManager, this.sessionId, this.metadata);
                return;
            default:
                GaugeManager.a(this.gaugeManager, this.sessionId, this.metadata);
                return;
        }
    }
}
