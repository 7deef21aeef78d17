/*
 * Wraps one memory sampling step as a Runnable that MemoryCollector schedules at a fixed rate,
 * holding the collector and the session to sample for.
 */
package perf.memory;

import metrics.MemoryMetric;

import timing.TimeSpan;

public final class MemorySampleTask implements Runnable {
    public final int mode;
    public final MemoryCollector collector;
    public final TimeSpan session;

    public MemorySampleTask(MemoryCollector memoryCollector, TimeSpan timeSpan, int mode) {
        this.mode = mode;
        this.collector = memoryCollector;
        this.session = timeSpan;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both modes do the same work: take one sample through the collector and add it to
        // samples. A null result, which collectSample returns when the session is null, is
        // skipped.
        switch (this.mode) {
            case 0: {
                MemoryMetric collectSample = this.collector.collectSample(this.session);
                if (collectSample != null) {
                    this.collector.samples.add(collectSample);
                }
                return;
            }
            default: {
                MemoryMetric collectSample = this.collector.collectSample(this.session);
                if (collectSample != null) {
                    this.collector.samples.add(collectSample);
                }
                return;
            }
        }
    }
}
