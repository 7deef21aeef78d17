/*
 * Samples the app's used heap on a schedule and queues the results. startCollecting schedules a
 * MemorySampleTask on a private single-thread executor. Each run of that task calls collectSample
 * and adds any non-null metric to samples.
 */
package perf.memory;

import com.google.protobuf.n;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.PerfLogger;

import metrics.MemoryMetric;

import timing.TimeSpan;

import util.ErrorLog;

public final class MemoryCollector {
    public static final PerfLogger logger = PerfLogger.getInstance();
    public final ScheduledExecutorService executor;
    /**
     * MemorySampleTask appends to this queue from the executor thread, so it is a thread-safe
     * queue.
     */
    public final ConcurrentLinkedQueue samples;
    public final Runtime runtime = Runtime.getRuntime();
    public ScheduledFuture collectionTask = null;
    /**
     * Stays -1 until startCollecting records the requested period.
     */
    public long intervalMillis = -1;

    public MemoryCollector() {
        ScheduledExecutorService newSingleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        this.executor = newSingleThreadScheduledExecutor;
        this.samples = new ConcurrentLinkedQueue();
    }

    /**
     * Synchronized so two restarts cannot interleave. The old task is cancelled without
     * interrupting a running sample, and the new one starts with no initial delay. A rejected
     * schedule is only logged, leaving collectionTask pointing at the cancelled future. A period
     * of zero or less makes scheduleAtFixedRate throw IllegalArgumentException, which is not
     * caught.
     */
    public synchronized void startCollecting(long intervalMillis, TimeSpan sessionStart) {
        this.intervalMillis = intervalMillis;
        if (this.collectionTask != null) {
            this.collectionTask.cancel(false);
        }
        try {
            this.collectionTask = this.executor.scheduleAtFixedRate(new MemorySampleTask(this, sessionStart, 0), 0L, intervalMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            logger.warn("Unable to start collecting Memory Metrics: " + e.getMessage());
        }
    }

    /**
     * Returns null when no session is given. Otherwise the timestamp is the session's start plus
     * its elapsed time (start 1000 and elapsed 250 give 1250), and used heap is totalMemory minus
     * freeMemory.
     */
    public MemoryMetric collectSample(TimeSpan sessionStart) {
        if (sessionStart == null) {
            return null;
        }
        long startTime = sessionStart.startTime;
        long timestamp = sessionStart.elapsed() + startTime;
        n builder = MemoryMetric.newBuilder();
        builder.i();
        MemoryMetric.setTimestamp((MemoryMetric) builder.b, timestamp);
        Runtime runtime = this.runtime;
        long totalMemory = runtime.totalMemory() - runtime.freeMemory();
        // used heap bytes, scaled by the unit multiplier and divided by 1024
        int usedKb = android.support.v4.media.session.a_2.i0(ErrorLog.multiplier(5) * totalMemory / 1024L);
        builder.i();
        MemoryMetric.setUsedKb((MemoryMetric) builder.b, usedKb);
        return (MemoryMetric) builder.g();
    }
}
