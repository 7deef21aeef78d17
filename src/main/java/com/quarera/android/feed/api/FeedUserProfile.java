/*
 * Holds the feed user's profile: a mutable display name and post list, plus a creation date, a
 * deleted flag, an id and an array of post ids. No argument is null-checked, so any field may be
 * null. getUserName adds a display fallback, while getUser_name and setUser_name read and write
 * the raw value.
 */
package com.quarera.android.feed.api;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class FeedUserProfile {
    private final String dateCreation;
    private final boolean deleted;
    private final String id;
    private final String[] post_ids;
    private ArrayList<FeedPublication> posts;
    private String user_name;

    public FeedUserProfile(String user_name, String dateCreation, boolean deleted, String id, String[] post_ids, ArrayList<FeedPublication> posts) {
        this.user_name = user_name;
        this.dateCreation = dateCreation;
        this.deleted = deleted;
        this.id = id;
        this.post_ids = post_ids;
        this.posts = posts;
    }

    /**
     * Bits 2, 4, 8, 16 and 32 of mask reset dateCreation, deleted, id, post_ids and posts to null
     * or false, and the name is always kept as given. Mask 62 sets all five bits, which is how
     * ProfileManager builds a name-only profile.
     */
    public FeedUserProfile(String user_name, String dateCreation, boolean deleted, String id, String[] post_ids, ArrayList posts, int mask, DefaultConstructorMarker marker) {
        this(user_name, (mask & 2) != 0 ? null : dateCreation, (mask & 4) != 0 ? false : deleted, (mask & 8) != 0 ? null : id, (mask & 16) != 0 ? null : post_ids, (mask & 32) != 0 ? null : posts);
    }

    public final String getDateCreation() {
        return this.dateCreation;
    }

    public final boolean getDeleted() {
        return this.deleted;
    }

    public final String getId() {
        return this.id;
    }

    public final String[] getPost_ids() {
        return this.post_ids;
    }

    public final ArrayList<FeedPublication> getPosts() {
        return this.posts;
    }

    /**
     * Unlike getUser_name, this never returns null. A null or blank name is shown
     * as "Picta User".
     */
    public final String getUserName() {
        String name = this.user_name;
        // isBlank also catches names made only of whitespace, so "  " shows the placeholder as
        // well.
        return (name == null || StringsKt.isBlank(name)) ? "Picta User" : this.user_name;
    }

    public final String getUser_name() {
        return this.user_name;
    }

    public final void setPosts(ArrayList<FeedPublication> posts) {
        this.posts = posts;
    }

    public final void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
