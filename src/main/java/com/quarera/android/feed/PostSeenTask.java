package com.quarera.android.feed;

import com.quarera.pixel.tools.SharedPreferencesManager;

import i.q;
import i.v.c.l_2;
import i.v.d.i_2;
import i.v.d.j_2;

import k.b.a.a;

// Tracks a post as seen only once per post id.
final class PostSeenTask extends j_2 implements l_2 {
    final String pageName;
    final String postId;

    PostSeenTask(String postId, String pageName) {
        super(1);
        this.postId = postId;
        this.pageName = pageName;
    }

    @Override
    public Object invoke(Object o) {
        invoke((a) o);
        return q.a;
    }

    public final void invoke(a<PostTrackingManager> receiver) {
        i_2.b(receiver, "receiver$0");
        // The flag is persisted per post id, so each post is reported once even across restarts.
        // The event is sent before the flag is stored.
        if (!SharedPreferencesManager.getBooleanProperty("postSeenTracked_" + this.postId)) {
            FeedAnalytics.trackFeedPostSeen(this.pageName, this.postId);
            SharedPreferencesManager.setBooleanProperty("postSeenTracked_" + this.postId, true);
        }
    }
}
