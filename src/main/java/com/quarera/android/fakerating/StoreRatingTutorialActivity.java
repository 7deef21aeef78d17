/*
 * Sends the user straight to the store listing and closes itself when the user returns, logging
 * how long they were away. afterContentView opens the store and records the start time.
 * onUserResume finishes the activity only once that time is set and reports the elapsed
 * milliseconds. The origin tag comes from the launching intent's extra, read in onCreate, and is
 * sent with both analytics events.
 */
package com.quarera.android.fakerating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarera.android.ui.AbstractActivity;
import com.quarera.pelredor.R;

/**
 * Tutorial to send the user to the Play Store via a simple intent
 *
 */
public final class StoreRatingTutorialActivity extends AbstractActivity {

    private final static String originExtra = "originExtra";

    public static final Companion Companion = new Companion();

    protected int getLayoutId() {
        return R.layout.activity_store_rating_tutorial;
    }

    /**
     * -1 means the store has not been opened yet, so onUserResume ignores any resume before that.
     */
    private long time = -1;

    //region Lifecycle & init

    @Override
    protected void afterContentView() {
        super.afterContentView();

        startRating();
    }

    @Override
    protected void onUserResume(boolean userReturnedToApp) {
        super.onUserResume(userReturnedToApp);

        if (time > 0) {
            finish();

            // Passing zero for both animations makes the close invisible, matching the transition
            // used in Companion.start.
            overridePendingTransition(0, 0);

            // For example, opening at 1,000,000 ms and resuming at 1,045,000 ms reports 45,000 ms.
            long timeSpent = System.currentTimeMillis() - time;
            PlayStoreRatingAnalytics.trackPlayStoreTime(origin, true, timeSpent);

        }
    }

    //endregion

    private String origin = "";

    //region Rating

    private void startRating() {
        PlayStoreRatingManager.INSTANCE.openPlayStore(this);

        PlayStoreRatingAnalytics.trackRealPlayStoreOpened(origin);

        time = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        origin = getIntent().getStringExtra(originExtra);
    }

    //region Companion

    public static final class Companion {

        private Companion() {
        }

        /**
         * The origin is stored under originExtra, the key that onCreate reads back.
         */
        public void start(Activity activity, String origin) {
            Intent intent = new Intent(activity, (Class<?>) StoreRatingTutorialActivity.class);
            intent.putExtra(StoreRatingTutorialActivity.originExtra, origin);
            activity.startActivity(intent);

            activity.overridePendingTransition(0, 0);
        }
    }


    /**
     * Simple helper function to start the tutorial activity.
     *
     * @param activity Activity
     */
    public static void start(Activity activity, String origin) {
        Companion.start(activity, origin);
    }

}
