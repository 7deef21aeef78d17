/*
 * Wraps one CPU sampling step as a Runnable, holding the collector and the session it samples for.
 */
package perf.memory;

import metrics.GaugeMetric;

import timing.TimeSpan;

public final class CpuSampleTask implements Runnable {
    public final int mode;
    public final CpuCollector collector;
    public final TimeSpan session;

    public CpuSampleTask(CpuCollector collector, TimeSpan timeSpan, int mode) {
        this.mode = mode;
        this.collector = collector;
        this.session = timeSpan;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both branches do the same work, so mode does not change behaviour. Each collects one
        // sample for the session and adds it to the collector's sampleQueue, dropping a null
        // result rather than enqueueing it.
        switch (this.mode) {
            case 0: {
                GaugeMetric sample = this.collector.collectSample(this.session);
                if (sample != null) {
                    this.collector.sampleQueue.add(sample);
                }
                return;
            }
            default: {
                GaugeMetric sample = this.collector.collectSample(this.session);
                if (sample != null) {
                    this.collector.sampleQueue.add(sample);
                }
                return;
            }
        }
    }
}
