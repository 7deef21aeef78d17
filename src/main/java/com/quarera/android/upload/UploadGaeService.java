/*
 * Uploads queued print items as a JobService that runs one monitor thread and two worker threads.
 * run() schedules the job with any network unless the static running flag is set. onStartJob
 * starts the monitor, which starts the workers and then loops, waiting up to 10 s each time. On
 * each pass it enters or leaves the foreground depending on whether ordered items are pending,
 * updates the progress notification, and finishes the job once UploadManager's queue and
 * processing set have stayed empty for over 30 s. Workers move items from the queue through
 * processing into uploaded or failed, save the cart or orders that hold the item, and post
 * "upload_processed" on EventBus. wake() cuts the waits short. All threads share the static fields
 * and UploadManager's collections, and running is their common stop signal.
 */
package com.quarera.android.upload;

import org.greenrobot.eventbus.EventBus;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.quarera.android.notifications.QuareraNotificationManager;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.imagelabeling.ImageLabelingManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolException;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.tools.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;


public class UploadGaeService extends JobService {

    /**
     * Used as both the job id and the foreground notification id.
     */
    private static final int UPLOAD_SERVICE_ID = 9001;
    private static final int UPLOAD_NO_CONNECTIVITY_NOTIFICATION_ID = 9003;
    private static final int NB_UPLOAD_THREADS = 2;

    /**
     * In seconds.
     */
    private static final int TTL_EMPTY = 30;

    /**
     * Guarded by its own monitor; workers remove themselves when they exit.
     */
    static final List<Thread> uploadThreads = new ArrayList<>();
    /**
     * Zero means the queue was not empty on the last check; otherwise it is the time in
     * milliseconds when emptiness was first seen.
     */
    static long lastEmpty = 0;
    /**
     * Set true in onStartJob and false on idle timeout, error or onStopJob; each loop in this
     * class stops when it is false.
     */
    static boolean running;
    static boolean runningInForeground = false;

    private int getUploadProgress() {
        return (int) UploadManager.getCurrentUploadProgress();
    }

    private void removeNoConnectivityNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(UPLOAD_NO_CONNECTIVITY_NOTIFICATION_ID);
    }

    public static void run() {
        // Skips scheduling while a run is active, which avoids rescheduling the job id in use.
        if (!running) {
            Context ctx = Quarera.getAppContext();
            JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            jobScheduler.schedule(new JobInfo.Builder(UPLOAD_SERVICE_ID, new ComponentName(ctx, UploadGaeService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build());
        }
    }

    private void stopForeground() {
        stopForeground(true);
        runningInForeground = false;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(UPLOAD_SERVICE_ID);
    }

    public static void wake() {
        try {
            // Does nothing when no work is pending.
            if (!UploadManager.queue.isEmpty() || !UploadManager.processing.isEmpty()) {
                run();
                // Wakes the monitor loop, which waits on mPauseLock.
                synchronized (UploadManager.mPauseLock) {
                    UploadManager.mPauseLock.notifyAll();
                }
                synchronized (uploadThreads) {
                    for (Thread uploadThread : uploadThreads) {
                        // Wakes idle workers, which wait on their own Thread object.
                        synchronized (uploadThread) {
                            uploadThread.notifyAll();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Timber.e(ToolException.stack2string(t));
        }
    }

    @Override
    public void onRebind(Intent intent) {
        Timber.d("intent : " + intent);
        super.onRebind(intent);
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Timber.d("starting UploadGaeService");

        super.onCreate();
        // Clears the notice that onStopJob posts when it stops with work left.
        removeNoConnectivityNotification();

        running = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                final NotificationCompat.Builder notification = QuareraNotificationManager.getUploadNotificationBuilder(UploadGaeService.this, getUploadProgress());

                Thread.currentThread().setName("UploadCheck-" + Thread.currentThread().getId());

                synchronized (uploadThreads) {
                    // start parallel upload threads
                    for (int j = 0; j < NB_UPLOAD_THREADS; j++) {
                        Thread uploadThread = new Thread(new UploadRunnable());
                        uploadThread.start();
                        uploadThreads.add(uploadThread);
                    }
                }

                boolean reschedule = false;

                while (running) {

                    try {

                        if (Config.isDebug()) {
                            Timber.d("check tempo : " + new Date());
                        }

                        // check foreground state
                        if (runningInForeground && !UploadManager.hasOrderedPrintItemsInQueueOrProcessing()) {
                            stopForeground();
                        }
                        else if (!runningInForeground && UploadManager.hasOrderedPrintItemsInQueueOrProcessing()) {
                            startForeground(UPLOAD_SERVICE_ID, notification.build());
                            runningInForeground = true;
                        }
                        else if (runningInForeground) {
                            notification.setProgress(100, getUploadProgress(), false);
                            nm.notify(UPLOAD_SERVICE_ID, notification.build());
                        }

                        if (UploadManager.queue.isEmpty() && UploadManager.processing.isEmpty()) {

                            // Idle timer: the first empty check records the time, a later one
                            // stops the service once more than 30000 ms have passed, and any
                            // pending item resets the timer.
                            if (lastEmpty == 0) {

                                lastEmpty = System.currentTimeMillis();
                            }
                            else if (System.currentTimeMillis() - lastEmpty > TTL_EMPTY * 1000) {

                                Timber.d("stopping service after " + TTL_EMPTY + " sec");

                                lastEmpty = 0;
                                running = false;

                                stopForeground();

                                jobFinished(jobParameters, false);
                                // Returns here so the jobFinished call after the loop does not run
                                // a second time.
                                return;
                            }
                        }
                        else {

                            lastEmpty = 0;
                        }

                        try {
                            synchronized (UploadManager.mPauseLock) {
                                // Waits at most 10 s; wake() notifies this lock to end the wait
                                // early.
                                UploadManager.mPauseLock.wait(10 * 1000);
                            }
                        } catch (Throwable t) {
                            Timber.w(t.getClass().getSimpleName() + " : " + t.getMessage());
                        }
                    } catch (Throwable t) {
                        // Any other failure ends the loop and asks JobScheduler to reschedule the
                        // job.
                        Timber.e(ToolException.stack2string(t));

                        reschedule = true;
                        running = false;
                    }
                }

                // Reached after an error, or after onStopJob cleared running.
                stopForeground();

                jobFinished(jobParameters, reschedule);
            }
        }).start();

        // Tells the system the work continues on the background thread until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        running = false;
        stopForeground();

        // With ordered items still pending, posts the no-connectivity notice and returns true, so
        // the job is rescheduled.
        if (UploadManager.hasOrderedPrintItemsInQueueOrProcessing()) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationCompat.Builder notification = QuareraNotificationManager.getUploadWithoutConnectivityNotificationBuilder(this);
            nm.notify(UPLOAD_NO_CONNECTIVITY_NOTIFICATION_ID, notification.build());

            return true;
        }
        else {

            return false;
        }
    }

    class UploadRunnable implements Runnable {

        @Override
        public void run() {

            Thread.currentThread().setName("Upload-" + Thread.currentThread().getId());

            while (running) {

                PrintItem printItem = null;

                // wait for elements to upload in queue
                String url = null;

                try {

                    // Removing the head and adding it to processing under the queue lock means two
                    // workers never take the same item.
                    synchronized (UploadManager.queue) {

                        if (!UploadManager.queue.isEmpty()) {

                            printItem = UploadManager.queue.get(0);
                            UploadManager.queue.remove(printItem);
                            UploadManager.processing.add(printItem);
                        }
                    }

                    if (printItem != null) {

                        // upload the picture
                        url = UploadManager.uploadImage(printItem);
                    }
                    else {

                        // Waits up to 10 s on its own Thread object; wake() notifies that same
                        // object.
                        synchronized (Thread.currentThread()) {

                            Thread.currentThread().wait(10000);
                        }
                    }
                } catch (Throwable t) {

                    try {

                        Timber.e(ToolException.stack2string(t));
                    }
                    finally {

                        // A failed upload moves the item from processing to failed; an interrupted
                        // wait only logs, because no item was taken.
                        if (printItem != null) {

                            UploadManager.processing.remove(printItem);
                            UploadManager.failed.add(printItem);

                            EventBus.getDefault().post("upload_processed");
                        }
                    }

                    continue;
                }

                // The queue was empty, so the loop checks running again.
                if (printItem == null) {

                    continue;
                }

                UploadManager.processing.remove(printItem);

                if (url != null) {

                    UploadManager.uploaded.put(printItem, url);

                    printItem.setUrl(url);

                    ImageLabelingManager.addToQueue(printItem);

                    UploadManager.wakeUi();

                    // Saves whichever holder contains the item so its new URL is stored: the cart
                    // first, otherwise the submitted orders.
                    boolean isPersistNeeded = Cart.INSTANCE.getPrintOrderMulti().getPrintItems().contains(printItem);

                    if (isPersistNeeded) {

                        Cart.INSTANCE.persistCart();
                    }
                    else {

                        boolean foundInOrders = false;

                        for (PrintOrderMulti printOrderMulti : OrderManager.getOrders()) {

                            if (printOrderMulti.getPrintItems().contains(printItem)) {

                                foundInOrders = true;

                                break;
                            }
                        }

                        if (foundInOrders) {

                            OrderManager.persistSubmittedOrders();
                        }
                    }
                }
                else {

                    // A null URL counts as failed without an exception.
                    UploadManager.failed.add(printItem);
                }

                EventBus.getDefault().post("upload_processed");
            }

            // Deregisters this worker before the thread ends.
            synchronized (uploadThreads) {

                uploadThreads.remove(Thread.currentThread());
            }
        }
    }
}
