/*
 * Callbacks for a comment request, either for a publication or without a profile.
 */
package com.quarera.android.feed.ui.adapters;

import com.quarera.android.feed.api.FeedPublication;

public interface CommentRequestedListener {
    void commentRequested(FeedPublication entry);

    void commentRequestedWithoutProfile();
}
