/*
 * Represents a post whose photo is still uploading: it keeps the local Photo next to the usual
 * fields and has no media URLs yet. toPublication builds the finished post once the upload URL is
 * known.
 */
package com.quarera.android.feed.api;

import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.Intrinsics;

public final class UploadingPublication extends FeedPublication {
    private final Photo photo;

    public UploadingPublication(Photo photo, String description, String username, String userPictureUrl, String category, String personId, String id, String creationDate, String publicationDate, long publicationDateTimeStamp, Integer width, Integer height) {
        // Mask 8386560 sets every bit from 2048 to 4194304, so all twelve trailing arguments take
        // their defaults: empty media and tags, isPublished true despite the false passed, and
        // null or zero elsewhere.
        super(description, username, userPictureUrl, category, personId, id, creationDate, publicationDate, publicationDateTimeStamp, width, height, null, null, null, null, null, false, false, null, 0, null, null, null, 8386560, null);
        Intrinsics.checkNotNullParameter(photo, "photo");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(personId, "personId");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(creationDate, "creationDate");
        this.photo = photo;
    }

    public final Photo getPhoto() {
        return this.photo;
    }

    public final FeedPublication toPublication(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Mask 8384512 lacks the 2048 bit, so the one-element url array is kept while the later
        // arguments take their defaults. A null picture URL becomes an empty string.
        return new FeedPublication(getDescription(), getUsername(), getUserPictureUrl() == null ? "" : getUserPictureUrl(), getCategory(), getPersonId(), getId(), getCreationDate(), getPublicationDate(), getPublicationDateTimeStamp(), getWidth(), getHeight(), new String[]{url}, null, null, null, null, false, false, null, 0, null, null, null, 8384512, null);
    }
}
