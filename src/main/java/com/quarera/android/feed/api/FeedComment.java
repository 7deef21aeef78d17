/*
 * Holds one comment on a feed post: its text, the author's name and picture URL, and an optional
 * timestamp and id. Text and username are rejected if null, and the other three may be null. Every
 * constructor ends in the five-argument one.
 */
package com.quarera.android.feed.api;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedComment {
    private final String text;
    private final String userProfileUrl;
    private final String username;
    private final Long date;
    private final String id;

    public FeedComment(String text, String userProfileUrl, String username, Long date, String id) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(username, "username");
        this.text = text;
        this.userProfileUrl = userProfileUrl;
        this.username = username;
        this.date = date;
        this.id = id;
    }

    public FeedComment(String text, String userProfileUrl, String username) {
        this(text, userProfileUrl, username, null, null);
    }

    /**
     * Default-argument entry point: bit 8 of mask replaces the given date with null and bit 16
     * replaces the id, so mask 24 nulls both.
     */
    public FeedComment(String text, String userProfileUrl, String username, Long date, String id, int mask, DefaultConstructorMarker marker) {
        this(text, userProfileUrl, username, (mask & 8) != 0 ? null : date, (mask & 16) != 0 ? null : id);
    }

    public final String getText() {
        return this.text;
    }

    public final String getUserProfileUrl() {
        return this.userProfileUrl;
    }

    public final String getUsername() {
        return this.username;
    }

    public final Long getDate() {
        return this.date;
    }

    public final String getId() {
        return this.id;
    }
}
