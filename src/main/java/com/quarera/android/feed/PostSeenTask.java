/*
 * Runs on the background thread that PostTrackingManager.trackPostSeenIfNecessary starts, sends
 * FeedPostSeen through FeedAnalytics and keeps a per-post boolean preference so that later runs
 * for the same post id skip sending.
 */
package com.quarera.android.feed;

import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

// Tracks a post as seen only once per post id.
final class PostSeenTask extends Lambda implements Function1 {
    final String pageName;
    final String postId;

    PostSeenTask(String postId, String pageName) {
        super(1);
        this.postId = postId;
        this.pageName = pageName;
    }

    @Override
    public Object invoke(Object o) {
        invoke((AnkoAsyncContext) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AnkoAsyncContext<PostTrackingManager> receiver) {
        Intrinsics.checkNotNullParameter(receiver, "receiver$0");
        // The class lock makes the flag read and write one step across concurrent tasks, so
        // overlapping tasks for a post do not both find it unset.
        synchronized (PostSeenTask.class) {
            if (!SharedPreferencesManager.getBooleanProperty("postSeenTracked_" + this.postId)) {
                FeedAnalytics.trackFeedPostSeen(this.pageName, this.postId);
                // The flag is written after the event, so if sending throws, the flag stays unset
                // and a later sighting retries.
                SharedPreferencesManager.setBooleanProperty("postSeenTracked_" + this.postId, true);
            }
        }
    }
}
