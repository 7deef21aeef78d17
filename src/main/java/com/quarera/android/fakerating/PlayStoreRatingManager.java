package com.quarera.android.fakerating;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quarera.pixel.tools.Config;

import e.d.a.f.a.c.b;
import e.d.a.f.a.c.c_2;
import e.d.a.f.a.f.a;
import e.d.a.f.a.f.e_2;

/**
 * Handle the Play Store rating.
 *
 * The in-app review flow is tried first; the Play Store page is opened
 * if the flow can't be requested or fails.
 */
public final class PlayStoreRatingManager {

    private PlayStoreRatingManager() {
    }

    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final PlayStoreRatingManager INSTANCE = new PlayStoreRatingManager();

    /**
     * Open the real Play Store for the user.
     *
     * @param activity Activity
     */
    public void openPlayStore(Activity activity) {
        // Uses the market URL from Config. This is also the fallback target when the in-app flow
        // fails.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.getMarketUrl()));
        activity.startActivity(intent);
    }

    public void openPlayStoreRating(final Activity activity, final String origin) {


        // For testing purpose
        final b manager;

        if (Config.isDebug()) {
            manager = new e.d.a.f.a.c.l.a(activity);
        } else {
            manager = c_2.a(activity);
        }

        // The request starts here, and the result is delivered to the listener below.
        e_2<e.d.a.f.a.c.a> flow = manager.a();

        // Tracked before the result arrives, so it is logged even when the request later fails.
        PlayStoreRatingAnalytics.trackInAppRatingRequested(origin);

        // Fall back to the Play Store if the review flow can't be requested
        flow.a(new a<e.d.a.f.a.c.a>() {
            @Override
            public void onComplete(e_2<e.d.a.f.a.c.a> request) {
                // On failure the error is tracked and the Play Store page opens, so the user
                // always gets a way to rate.
                if (request.d()) {
                    e.d.a.f.a.c.a reviewInfo = request.b();

                    PlayStoreRatingAnalytics.trackInAppRatingOpened(origin);

                    // Only reached with the result of a successful first task.
                    e_2<Void> task2 = manager.a(activity, reviewInfo);

                    task2.a(new e.d.a.f.a.f.b() {
                        @Override
                        public void onFailure(Exception localException) {
                            // The null check keeps a missing exception from crashing the failure
                            // handler.
                            PlayStoreRatingAnalytics.trackInAppRatingFlowFailure(origin, (localException != null) ? localException.getLocalizedMessage() : null);
                            openPlayStore(activity);

                        }
                    });

                    task2.a(new a<Void>() {
                        @Override
                        public void onComplete(e_2<Void> task) {
                            PlayStoreRatingAnalytics.trackInAppRatingFlowComplete(origin);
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
