/*
 * Captures device memory handles at construction: the process Runtime, the system ActivityManager,
 * and a MemoryInfo filled once.
 */
package perf.memory;

import android.app.ActivityManager;
import android.content.Context;

import logging.PerfLogger;

public final class DeviceMemory {
    public final ActivityManager activityManager;
    public final Runtime runtime;
    public final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    static {
        PerfLogger.getInstance();
    }

    public DeviceMemory(Context context) {
        this.runtime = Runtime.getRuntime();
        // The service name "activity" returns the ActivityManager, which the cast depends on.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        this.activityManager = activityManager;
        activityManager.getMemoryInfo(this.memoryInfo);
    }
}
