/*
 * Keeps a per-post liked flag as a boolean preference under a prefixed key; each toggle flips it
 * and reports the new value to analytics before saving it.
 */
package com.quarera.android.feed.model;

import com.quarera.android.feed.FeedAnalytics;
import com.quarera.pixel.tools.SharedPreferencesManager;

public final class LikeManager {

    public static final LikeManager INSTANCE = new LikeManager();

    private static final String PREFIX_KEY = "postLike_";

    private LikeManager() {
    }

    public final boolean doesLikePost(String postId) {
        return SharedPreferencesManager.getBooleanProperty(PREFIX_KEY + postId);
    }

    public final void toggleLike(String pageName, String postId) {
        // The new value is the inverse of the stored one, so two toggles bring a post back to its
        // first state.
        boolean like = !doesLikePost(postId);
        FeedAnalytics.trackFeedPostLiked(like, pageName, postId);
        SharedPreferencesManager.setBooleanProperty(PREFIX_KEY + postId, like);
    }
}
