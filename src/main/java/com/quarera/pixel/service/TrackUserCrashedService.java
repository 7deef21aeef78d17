/*
 * Records a crash analytics event off the caller's thread. startTrackCrash enqueues an empty
 * Intent with JobIntentService under a fixed job id, and onHandleWork runs on the service's worker
 * thread, logs the intent and calls AnalyticsManager.trackCrash.
 */
package com.quarera.pixel.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarera.pixel.analytics.AnalyticsManager;
import com.quarera.pixel.tools.JobIntentServiceJobIds;

import timber.log.Timber;

public class TrackUserCrashedService extends JobIntentService {



    public static void startTrackCrash(Context context) {
        enqueueWork(context, TrackUserCrashedService.class, JobIntentServiceJobIds.trackUserCrashedServiceJobId, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Timber.i("onHandleIntent intent " + intent);
        AnalyticsManager.trackCrash();
    }
}
