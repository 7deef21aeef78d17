/*
 * Serializable album with its loaded photos and the token for fetching the next page; after
 * construction, only the photo list's contents and the token can change. Identity rests on id
 * alone: equals and hashCode ignore title, cover and photos, so two models with the same id count
 * as the same album in sets and maps.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class GAlbumModel implements Serializable {
    @NonNull
    private final String title;
    @NonNull
    private final String id;
    private final String coverPhotoBaseUrl;

    private String nextPageToken;
    /**
     * The list is kept as the same reference that was passed in and is returned as is, so adding
     * photos through getPhotos changes this model and its getSize.
     */
    private final ArrayList<Photo> photos;

    public GAlbumModel(@NonNull String title, @NonNull String id, String coverPhotoBaseUrl,
                       @NonNull ArrayList<Photo> photos, String nextPageToken)  {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(photos, "photos");
        this.title = title;
        this.id = id;
        this.coverPhotoBaseUrl = coverPhotoBaseUrl;
        this.photos = photos;
        this.nextPageToken = nextPageToken;
    }

    public GAlbumModel(@NonNull String title) {
        // Title-only models all get id "0", so any two of them are equal to each other.
        this(title, "0", null, new ArrayList<Photo>(), null);
    }

    public GAlbumModel(@NonNull String title, @NonNull String id, String coverPhotoBaseUrl) {
        this(title, id, coverPhotoBaseUrl, new ArrayList<Photo>(), null);
    }

    // Replaces the arguments flagged in defaultsMask by their default values
    public GAlbumModel(String title, String id, String coverPhotoBaseUrl, ArrayList<Photo> photos,
                       String nextPageToken, int defaultsMask, DefaultConstructorMarker marker) {
        // Bits 2, 4, 8 and 0x10 select the defaults for id, cover, photos and token, and the title
        // always passes through. For example, a mask of 6 keeps title, photos and token but uses
        // id "0" and a null cover.
        this(title, (defaultsMask & 2) != 0 ? "0" : id, (defaultsMask & 4) != 0 ? null : coverPhotoBaseUrl,
                (defaultsMask & 8) != 0 ? new ArrayList<Photo>() : photos,
                (defaultsMask & 0x10) != 0 ? null : nextPageToken);
    }

    public final int getSize() {
        return this.photos.size();
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof GAlbumModel) && ((GAlbumModel) other).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    // region Getters / Setters

    public final String getCoverPhotoBaseUrl() { return this.coverPhotoBaseUrl; }
    public final String getId() { return this.id; }
    public final String getNextPageToken() { return this.nextPageToken; }
    public final ArrayList<Photo> getPhotos() { return this.photos; }
    public final String getTitle() { return this.title; }

    public final void setNextPageToken(String nextPageToken) { this.nextPageToken = nextPageToken; }
    // endregion

}
