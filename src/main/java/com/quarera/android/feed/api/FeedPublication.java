/*
 * Models a single feed post of any kind (article, image, poll or quote), told apart only by the
 * category string. The main constructor null-checks the required text fields and the media and tag
 * arrays, then stores everything. A second constructor fills the trailing arguments with defaults
 * chosen by a bit mask. Every field is fixed after construction except the comment list, which
 * setComments can replace. getImageRatio derives a layout aspect ratio from the optional width and
 * height, and falls back to a per-category value.
 */
package com.quarera.android.feed.api;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public class FeedPublication {
    private final String[] actions;
    private final FeedPollAnswer[] answers;
    private final String category;
    /**
     * Not final, so the list can be swapped after the post is built; it may be null when no
     * comments were supplied.
     */
    private ArrayList<FeedComment> comments;
    private final String creationDate;
    private final String deeplink;
    private final String description;
    private final Integer height;
    private final String id;
    private final boolean isAdmin;
    private final boolean isPublished;
    private final String link;
    private final String[] mediaUrls;
    private final int nbLike;
    private final String personId;
    private final String publicationDate;
    /**
     * Stored next to the publicationDate string; the two are set independently and are never
     * checked against each other here.
     */
    private final long publicationDateTimeStamp;
    private final String question;
    private final String[] tags;
    private final String title;
    private final String userPictureUrl;
    private final String username;
    private final Integer width;

    /**
     * Rejects null for description, username, category, personId, id, creationDate, mediaUrls and
     * tags. Every other reference argument may be null, and the arrays and the list are stored as
     * passed.
     */
    public FeedPublication(String description, String username, String userPictureUrl, String category, String personId, String id, String creationDate, String publicationDate, long publicationDateTimeStamp, Integer width, Integer height, String[] mediaUrls, String[] actions, FeedPollAnswer[] answers, ArrayList<FeedComment> comments, String deeplink, boolean isAdmin, boolean isPublished, String link, int nbLike, String question, String[] tags, String title) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(personId, "personId");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(creationDate, "creationDate");
        Intrinsics.checkNotNullParameter(mediaUrls, "mediaUrls");
        Intrinsics.checkNotNullParameter(tags, "tags");
        this.description = description;
        this.username = username;
        this.userPictureUrl = userPictureUrl;
        this.category = category;
        this.personId = personId;
        this.id = id;
        this.creationDate = creationDate;
        this.publicationDate = publicationDate;
        this.publicationDateTimeStamp = publicationDateTimeStamp;
        this.width = width;
        this.height = height;
        this.mediaUrls = mediaUrls;
        this.actions = actions;
        this.answers = answers;
        this.comments = comments;
        this.deeplink = deeplink;
        this.isAdmin = isAdmin;
        this.isPublished = isPublished;
        this.link = link;
        this.nbLike = nbLike;
        this.question = question;
        this.tags = tags;
        this.title = title;
    }

    /**
     * Each set bit of mask from 2048 to 4194304 replaces one of the twelve arguments from
     * mediaUrls to title with its default. mediaUrls and tags default to empty arrays, isPublished
     * to true, isAdmin to false, nbLike to 0, and the rest to null. For example, mask 2048 |
     * 131072 gives a published post with no media.
     */
    public FeedPublication(String description, String username, String userPictureUrl, String category, String personId, String id, String creationDate, String publicationDate, long publicationDateTimeStamp, Integer width, Integer height, String[] mediaUrls, String[] actions, FeedPollAnswer[] answers, ArrayList comments, String deeplink, boolean isAdmin, boolean isPublished, String link, int nbLike, String question, String[] tags, String title, int mask, DefaultConstructorMarker marker) {
        this(description, username, userPictureUrl, category, personId, id, creationDate, publicationDate, publicationDateTimeStamp, width, height, (mask & 2048) != 0 ? new String[0] : mediaUrls, (mask & 4096) != 0 ? null : actions, (mask & 8192) != 0 ? null : answers, (mask & 16384) != 0 ? null : comments, (32768 & mask) != 0 ? null : deeplink, (65536 & mask) != 0 ? false : isAdmin, (131072 & mask) != 0 ? true : isPublished, (262144 & mask) != 0 ? null : link, (524288 & mask) != 0 ? 0 : nbLike, (1048576 & mask) != 0 ? null : question, (2097152 & mask) != 0 ? new String[0] : tags, (4194304 & mask) != 0 ? null : title);
    }

    public final String[] getActions() {
        return this.actions;
    }

    public final FeedPollAnswer[] getAnswers() {
        return this.answers;
    }

    public final String getCategory() {
        return this.category;
    }

    public final ArrayList<FeedComment> getComments() {
        return this.comments;
    }

    public final String getCreationDate() {
        return this.creationDate;
    }

    public final String getDeeplink() {
        return this.deeplink;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Divides width by height when both are present and positive, so 1080 by 720 gives 1.5. If
     * either is null, zero or negative, it returns 1.8 for articles and 1.0 otherwise, so no
     * division by zero occurs.
     */
    public final float getImageRatio() {
        int w = 0;
        int h = 0;
        // The assignments inside the condition run only after the null checks before them pass, so
        // w and h hold real values whenever the division is reached.
        if (!(this.width == null || this.height == null || (w = this.width.intValue()) <= 0 || (h = this.height.intValue()) <= 0)) {
            return (1.0f * ((float) w)) / ((float) h);
        }
        return isArticle() ? 1.8f : 1.0f;
    }

    public final String getLink() {
        return this.link;
    }

    public final String[] getMediaUrls() {
        return this.mediaUrls;
    }

    public final int getNbLike() {
        return this.nbLike;
    }

    public final String getPersonId() {
        return this.personId;
    }

    public final String getPublicationDate() {
        return this.publicationDate;
    }

    public final long getPublicationDateTimeStamp() {
        return this.publicationDateTimeStamp;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final String[] getTags() {
        return this.tags;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUserPictureUrl() {
        return this.userPictureUrl;
    }

    public final String getUsername() {
        return this.username;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final boolean isAdmin() {
        return this.isAdmin;
    }

    /**
     * These checks compare the exact string, so a category such as "Article" matches none of them
     * and gets the 1.0 ratio fallback.
     */
    public final boolean isArticle() {
        return Intrinsics.areEqual(this.category, "article");
    }

    public final boolean isImage() {
        return Intrinsics.areEqual(this.category, "image");
    }

    public final boolean isPoll() {
        return Intrinsics.areEqual(this.category, "poll");
    }

    public final boolean isPublished() {
        return this.isPublished;
    }

    public final boolean isQuote() {
        return Intrinsics.areEqual(this.category, "quote");
    }

    public final void setComments(ArrayList<FeedComment> comments) {
        this.comments = comments;
    }
}
