/*
 * Posts locally stored print orders to the server from a JobScheduler job. onStartJob starts a
 * worker thread that repeatedly takes the orders waiting to be persisted remotely, fails those
 * that cannot succeed, submits those whose photos are all uploaded, re-queues uploads for the
 * rest, saves the list when something changed, and then waits on a shared lock. wake() schedules
 * the job when it is not running and wakes a waiting worker, and onStopJob clears running so the
 * loop ends. The static running flag, the lock and currentlySubmitting are shared by the worker
 * thread, the main thread and callers of isSubmitting.
 */
package com.quarera.android.service;

import org.greenrobot.eventbus.EventBus;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.analytics.unpostedorders.UnpostedOrdersAnalytics;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.PrintRPC;
import com.quarera.android.upload.UploadManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.COLOR_MATRIX;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.Quarera;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderService extends JobService
{
    /**
     * The worker waits on this lock between passes, and wake and onStopJob notify it to end the
     * wait early.
     */
    private static final Object mPauseLock = new Object();
    /**
     * JobScheduler replaces a pending job with the same id, so repeated wake calls keep at most
     * one order job scheduled.
     */
    private static final int ORDER_JOB_ID = 9002;
    /**
     * Once an order has failed this many submissions, it is marked failed permanently instead of
     * being retried. Example: an order at 29 errors that fails again reaches 30 and is cancelled
     * on the next pass.
     */
    private static final int MAX_RETRIES = 30;
    /**
     * Written by the worker thread and by onStopJob and read by wake; volatile so each thread sees
     * the latest value.
     */
    static volatile boolean running = false;

    /**
     * Non-null only while the RPC for that order runs.
     */
    private static PrintOrderMulti currentlySubmitting = null;

    /**
     * Adds the crop rectangle and the parent item's color filter to the query of each secondary
     * image URL. The crop array is read as x1, y1, x2, y2 from indices 0 to 3, so crop {0.1, 0.2,
     * 0.9, 0.8} adds x1=0.1, y1=0.2, x2=0.9 and y2=0.8. Any failure, such as an unparsable URL, is
     * reported to Crashlytics and that item keeps its current URL.
     */
    private static void addOtherItemsCropInfo(PrintOrderMulti order)
    {
        for(PrintItem printItem : order.getPrintItems()){
            List<PrintItem> otherItems = printItem.getOtherItems();
            if(otherItems==null){continue;}

            for(PrintItem otherItem : otherItems){
                try {
                    String imgUrl = otherItem.getUrl();
                    float[] crop = otherItem.getCropInfo();

                    URL url = new URL(imgUrl);
                    Map<String, String> queryMap = ToolString.getQueryMap(url.getQuery());

                    queryMap.put("x1", crop[0] + "");
                    queryMap.put("y1", crop[1] + "");
                    queryMap.put("x2", crop[2] + "");
                    queryMap.put("y2", crop[3] + "");
                    // The filter comes from the parent item, not from the secondary item itself.
                    COLOR_MATRIX colorMatrix = printItem.getColorMatrix();
                    if(colorMatrix!=null){
                        queryMap.put("filter", colorMatrix.name());
                    }
                    String finalImgUrl = ToolString.toUrl(url, queryMap);
                    Timber.d("new cropped url: " + finalImgUrl);
                    otherItem.setUrl(finalImgUrl);
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * True only when every item and every secondary item has a URL. An order with no items passes,
     * which lets the worker reach its FAILED_UPLOADS branch for that order.
     */
    public static boolean isPhotosUploaded( PrintOrderMulti printOrder )
    {
        for(PrintItem printItem : printOrder.getPrintItems()){
            List<PrintItem> otherItems = printItem.getOtherItems();
            if(otherItems!=null){
                for(PrintItem otherItem : otherItems) {
                    if (otherItem.getUrl() == null) {
                        return false;
                    }
                }
            }
            if(printItem.getUrl()==null){
                return false;
            }
        }

        return true;
    }

    public static boolean isSubmitting( PrintOrderMulti order )
    {
        // Read once into a local so that the null check and equals see the same value even if the
        // worker clears the field in between.
        PrintOrderMulti submitting = currentlySubmitting;
        return submitting !=null && submitting.equals( order );
    }

    public static void wake()
    {
        try
        {
            // While the worker runs, scheduling is skipped and the notify below is enough, because
            // it makes the waiting worker start a new pass at once. The scheduled job waits for
            // some network connection before it starts.
            if( !running )
            {
                Context ctx = Quarera.getAppContext();
                JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService( Context.JOB_SCHEDULER_SERVICE );
                JobInfo jobInfo = new JobInfo.Builder( ORDER_JOB_ID, new ComponentName( ctx, OrderService.class ) )
                        .setRequiredNetworkType( JobInfo.NETWORK_TYPE_ANY )
                        .build();
                jobScheduler.schedule( jobInfo );
            }

            // notifyAll must be called while holding the lock's monitor.
            synchronized ( mPauseLock )
            {
                mPauseLock.notifyAll();
            }
        }
        catch ( Throwable e )
        {
            Timber.e( ToolException.stack2string( e ) );
        }
    }

    @Override
    public void onDestroy()
    {
        Timber.i("stopping OrderService");
        // Balances the register call made in onStartJob.
        EventBus.getDefault().unregister( this );

        super.onDestroy();
    }

    /**
     * this method is called from the main thread
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( String text )
    {
        // A processed upload may complete an order's photos, so the worker is woken to try posting
        // that order without waiting out its pause.
        if ( "upload_processed".equals(text) )
        {
            wake();
        }
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Timber.i("starting OrderService");
        // Return true if the service is still running and will call callback.jobFinished
        super.onCreate();

        // Set before the thread starts, so the loop condition holds on its first check and wake
        // does not schedule a second job in the meantime.
        running = true;

        // Registered so that upload_processed events reach onEventMainThread while the job runs.
        EventBus.getDefault().register( OrderService.this );

        Thread thread = new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                while ( running )
                {
                    try
                    {
                        // An empty queue ends the job without rescheduling; a later wake schedules
                        // it again.
                        if ( OrderManager.getOrdersToPersistRemotely().isEmpty() )
                        {
                            running = false;
                            jobFinished(jobParameters, false);
                            return;
                        }
                        else
                        {
                            // Starts at Long.MAX_VALUE, so a pass in which no order asks for a
                            // retry sleeps for the 20 minute cap. Each order that asks for a retry
                            // overwrites this value, so the pass sleeps for the value set by the
                            // last such order.
                            long pause = Long.MAX_VALUE;
                            // Once set, the flag stays true for the rest of the pass, so every
                            // later order in the same pass also triggers a save.
                            boolean persistRemotelyChanged = false;

                            // Iterates over a copy, so changes made to the queue during the pass
                            // cannot disturb the iteration.
                            for ( PrintOrderMulti order : new ArrayList<>(OrderManager.getOrdersToPersistRemotely()) )
                            {
                                if ( OrderService.isPhotosUploaded(order) )
                                {
                                    UnpostedOrdersAnalytics.trackPlaceOrderStarted( order );

                                    // Read before the attempt, and every retry path stores
                                    // nbRetries + 1, so one pass adds at most one error per order.
                                    int nbRetries = order.getNbSubmissionError();

                                    // An order with no print items left cannot be posted, so it is
                                    // failed permanently.
                                    if ( order.getPrintItems().isEmpty() )
                                    {
                                         Timber.e("all uploads failed, cancelling order: " + order);

                                        order.setFailedPermanently(PrintOrderMulti.ERROR.FAILED_UPLOADS);
                                        persistRemotelyChanged = true;
                                        UnpostedOrdersAnalytics.trackPlaceOrderFailed( order, "FAILED_UPLOADS" );
                                    }
                                    else if (nbRetries >= MAX_RETRIES)
                                    {
                                        Timber.e("too many failures, cancelling order: " + order);
                                        order.setFailedPermanently(PrintOrderMulti.ERROR.TOO_MANY_RETRIES);
                                        persistRemotelyChanged = true;
                                        UnpostedOrdersAnalytics.trackPlaceOrderFailed( order, "TOO_MANY_RETRIES" );
                                    }
                                    else
                                    {
                                        try
                                        {
                                            Timber.i("persisting: " + order);
                                            // Lets isSubmitting report this order while the
                                            // blocking call below runs, and the finally block
                                            // clears it on every outcome.
                                            currentlySubmitting = order;

                                            // Applied on every attempt, including retries, just
                                            // before the order is sent.
                                            addOtherItemsCropInfo(order);

                                            PrintOrderMulti postedOrder = PrintRPC.getRpcService().orderPrint3(order);

                                            if( postedOrder == null ) // failed to post order, retry soon
                                            {
                                                Timber.w("failed to post order " + order + ", retrying soon" );
                                                order.setNbSubmissionError(nbRetries + 1);
                                                pause = 10000;
                                                persistRemotelyChanged = true;
                                            }
                                            else if ( postedOrder.getStatus().ordinal() >= ORDER_STATUS.failed.ordinal() )
                                            {
                                                // the order failed for a permanent reason, stop trying to post it
                                                Timber.w("failed order " + order + " => " + postedOrder );
                                                // This branch is tested before the persisted one, so
                                                // it relies on failed being declared after persisted
                                                // in ORDER_STATUS: a status at or past failed counts
                                                // as a permanent failure even though it is also past
                                                // persisted.
                                                persistRemotelyChanged = true;
                                                OrderManager.update(order, postedOrder);
                                            }
                                            else if ( postedOrder.getStatus().ordinal() >= ORDER_STATUS.persisted.ordinal() )
                                            {
                                                // the order has been properly posted, stop trying to post it
                                                Timber.i("succesfully posted order " + order + " => " + postedOrder );
                                                // Statuses from persisted up to but not including
                                                // failed count as success, and update receives both
                                                // the local order and the server's copy.
                                                OrderManager.update( order, postedOrder);
                                                persistRemotelyChanged = true;

                                                AppAnalytics.trackOrderPosted( postedOrder );
                                                UnpostedOrdersAnalytics.trackPlaceOrderFinished( postedOrder );
                                            }
                                            else // state should not be, retry soon
                                            {
                                                // A status below persisted is handled like a failed
                                                // post: the error count grows and the order is
                                                // retried after 10 seconds.
                                                Timber.w("order should not be in persisted or more submitted from the server " + order + ", retrying soon" );
                                                order.setNbSubmissionError(nbRetries + 1);
                                                pause = 10000;
                                                persistRemotelyChanged = true;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            Timber.e(ToolException.stack2string(e));

                                            // Any exception from cropping or from the RPC counts
                                            // as one more submission error, with the same 10
                                            // second retry.
                                            pause = 10000;

                                            order.setNbSubmissionError(nbRetries + 1);
                                            persistRemotelyChanged = true;
                                        }
                                        finally
                                        {
                                            currentlySubmitting = null;
                                        }
                                    }
                                }
                                else // some photos are missing, relaunch the upload to ensure it is in the queue
                                {
                                    // Photos are still missing, so the order is retried in 5
                                    // seconds, and the queue is saved only when
                                    // ensureQueuedOrUploaded reports that it changed something.
                                    pause = 5000;

                                    if ( UploadManager.ensureQueuedOrUploaded(order) )
                                    {
                                        persistRemotelyChanged = true;
                                    }
                                }

                                if ( persistRemotelyChanged )
                                {
                                    OrderManager.persistSubmittedOrders();
                                }
                            }

                            synchronized (mPauseLock)
                            {
                                // Clamps the pause to between 1 second and 20 minutes, so
                                // Long.MAX_VALUE becomes 1200000 ms while 5000 stays 5000. wait
                                // must hold the lock's monitor, and a notifyAll from wake or
                                // onStopJob ends it early.
                                pause = Math.min( pause, 1200000 ); // max 20min
                                pause = Math.max( pause, 1000 ); // min 1 second
                                Timber.d("pausing for " + ToolString.formatDuration(pause));
                                mPauseLock.wait(pause);
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                        // Any unexpected error stops the loop and finishes the job with a request
                        // that JobScheduler reschedule it.
                        Timber.e( ToolException.stack2string( e ) );

                        running = false;
                        jobFinished(jobParameters, true);
                        return;
                    }

                    // onStopJob clears running during the wait, so the job is finished here and
                    // the loop exits on its next check.
                    if ( !running )
                    {
                        jobFinished(jobParameters, false);
                    }
                }
            }
        } );
        // onStartJob runs on the main thread, so the blocking RPCs and waits happen on this
        // separate thread.
        thread.start();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Stops the loop after its current pass and wakes it if it is waiting, so it does not keep
        // sleeping for up to 20 minutes after the system has asked the job to stop.
        running = false;
        synchronized ( mPauseLock )
        {
            mPauseLock.notifyAll();
        }

        // return true if the job should be rescheduled (should stay alive) until not list of order pending
        return !OrderManager.getOrdersToPersistRemotely().isEmpty();
    }
}
