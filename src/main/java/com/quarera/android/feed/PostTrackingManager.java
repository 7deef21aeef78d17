/*
 * Decides when feed items count as seen from where their views sit on screen. Posts and surveys
 * are handed to background tasks that deduplicate through stored preferences. The best seller is
 * deduplicated by an in-memory static flag instead.
 */
package com.quarera.android.feed;

import android.view.View;

import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AsyncKt;

public final class PostTrackingManager {
    public static final PostTrackingManager INSTANCE = new PostTrackingManager();
    public static final int POST_SEEN_TIME_THRESHOLD = 1000;
    /**
     * Static and never persisted, so it lasts only for the process; callers can reset it through
     * setBestSellerSeenTracked to allow another report.
     */
    private static boolean bestSellerSeenTracked;

    // Visible when the top 75% of the view is above the screen bottom and more than a quarter is below the screen top.
    private final boolean isView75percentVisible(View view) {
        boolean visible = false;
        // A view with zero height, such as one not yet laid out, never counts as visible.
        if (view.getHeight() <= 0) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int top = location[1];
        int screenHeight = ScreenSizeManager.getScreenSize().y;
        double topY = (double) top;
        // Example with screen height 2000 and view height 400: top 1750 gives 1750+300=2050, not
        // below 2000, so not visible; top -50 gives -50+300=250 and -50+100=50>0, so visible.
        if (topY + (((double) view.getHeight()) * 0.75d) < ((double) screenHeight) && topY + (((double) view.getHeight()) * 0.25d) > 0) {
            visible = true;
        }
        return visible;
    }

    public final boolean getBestSellerSeenTracked() {
        return bestSellerSeenTracked;
    }

    public final void setBestSellerSeenTracked(boolean bestSellerSeenTracked) {
        PostTrackingManager.bestSellerSeenTracked = bestSellerSeenTracked;
    }

    public final void trackBestSellerSeen(View view, String productName) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(productName, "productName");
        // The flag is checked first, so the view position is not computed once the event has been
        // sent.
        if (!bestSellerSeenTracked && isView75percentVisible(view)) {
            FeedAnalytics.trackFeedBestSellerSeen(productName);
            bestSellerSeenTracked = true;
        }
    }

    public final void trackPostSeenIfNecessary(View itemView, String pageName, String postId) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        if (isView75percentVisible(itemView)) {
            // Runs the preference lookup and event push off the calling thread; repeated calls
            // while the post stays visible are filtered inside PostSeenTask.
            AsyncKt.doAsync(this, null, new PostSeenTask(postId, pageName));
        }
    }

    public final void trackSurveySeen(View view, String surveyId) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(surveyId, "surveyId");
        if (isView75percentVisible(view)) {
            AsyncKt.doAsync(this, null, new SurveySeenTask(surveyId));
        }
    }

    private PostTrackingManager() {
    }
}
