/*
 * Opens a rating prompt: it asks a review manager for a review flow and launches the in-app review
 * when that request succeeds. If either the request or the launch fails, it opens the store
 * listing at Config.getMarketUrl() instead. Debug builds use FakeReviewManager, so the flow can
 * run without the real store. Each step is reported through PlayStoreRatingAnalytics with the
 * caller's origin. The class is a singleton reached through INSTANCE and keeps no state between
 * calls.
 */
package com.quarera.android.fakerating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quarera.pixel.tools.Config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

/**
 * Handle the Play Store rating.
 *
 * The in-app review flow is tried first; the Play Store page is opened
 * if the flow can't be requested or fails.
 */
public final class PlayStoreRatingManager {

    private PlayStoreRatingManager() {
    }

    public static final PlayStoreRatingManager INSTANCE = new PlayStoreRatingManager();

    /**
     * Open the real Play Store for the user.
     *
     * @param activity Activity
     */
    public void openPlayStore(Activity activity) {
        // ACTION_VIEW on the market URL lets the system pick an app to handle it; startActivity
        // throws if no app can.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.getMarketUrl()));
        activity.startActivity(intent);
    }

    public void openPlayStoreRating(final Activity activity, final String origin) {


        // For testing purpose
        final ReviewManager manager;

        if (Config.isDebug()) {
            manager = new FakeReviewManager(activity);
        } else {
            manager = ReviewManagerFactory.create(activity);
        }

        // The request runs asynchronously, so the Requested event below is logged right away,
        // before any result is known.
        Task<ReviewInfo> flow = manager.requestReviewFlow();

        PlayStoreRatingAnalytics.trackInAppRatingRequested(origin);

        // Fall back to the Play Store if the review flow can't be requested
        flow.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> request) {
                // When the request fails, launchReviewFlow is never called; the failure is logged
                // as an error and the store page is opened instead.
                if (request.isSuccessful()) {
                    ReviewInfo reviewInfo = request.getResult();

                    PlayStoreRatingAnalytics.trackInAppRatingOpened(origin);

                    // A successful launch task does not tell whether the user actually left a
                    // review, so FlowComplete only means the flow ended without error.
                    Task<Void> launchTask = manager.launchReviewFlow(activity, reviewInfo);

                    // Both a failure listener and a completion listener are attached. A failure
                    // opens the store page, while the completion listener logs only successful
                    // runs, so a failed launch is never also counted as complete.
                    launchTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception localException) {
                            PlayStoreRatingAnalytics.trackInAppRatingFlowFailure(origin, (localException != null) ? localException.getLocalizedMessage() : null);
                            openPlayStore(activity);

                        }
                    });

                    launchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                PlayStoreRatingAnalytics.trackInAppRatingFlowComplete(origin);
                            }
                        }
                    });

                } else {
                    PlayStoreRatingAnalytics.trackInAppRatingError(origin);
                    openPlayStore(activity);
                }
            }
        });

    }

}
