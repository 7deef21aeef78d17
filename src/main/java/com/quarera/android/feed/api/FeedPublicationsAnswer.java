/*
 * Wraps one page of feed results: the posts, a flag telling whether more exist, and the cursor for
 * fetching the next page. The array and the cursor must both be non-null, so even a last page
 * carries a cursor string.
 */
package com.quarera.android.feed.api;

import kotlin.jvm.internal.Intrinsics;

public final class FeedPublicationsAnswer {
    private final FeedPublication[] feed;
    private final boolean more;
    private final String next_cursor;

    public FeedPublicationsAnswer(FeedPublication[] feed, boolean more, String next_cursor) {
        Intrinsics.checkNotNullParameter(feed, "feed");
        Intrinsics.checkNotNullParameter(next_cursor, "next_cursor");
        this.feed = feed;
        this.more = more;
        this.next_cursor = next_cursor;
    }

    public final FeedPublication[] getFeed() {
        return this.feed;
    }

    public final boolean getMore() {
        return this.more;
    }

    public final String getNext_cursor() {
        return this.next_cursor;
    }
}
