/*
 * Shares one static pool that keeps no core threads and ends threads idle for 60 seconds.
 */
package app.device;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorHolder {
    public static final ThreadPoolExecutor executor;

    static {
        // The SynchronousQueue holds no tasks, so each task needs an idle thread or a new one.
        executor = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue()
        );
    }
}
