/*
 * One page of media items and the token for the next page; the list is checked for null, but the
 * token is not and may be null.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GMediaResponse {
    @NonNull
    private final ArrayList<GMediaItem> mediaItems;
    private final String nextPageToken;

    public GMediaResponse(@NonNull ArrayList<GMediaItem> mediaItems, String nextPageToken) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.mediaItems = mediaItems;
        this.nextPageToken = nextPageToken;
    }

    @NonNull
    public final ArrayList<GMediaItem> getMediaItems() {
        return this.mediaItems;
    }

    public final String getNextPageToken() {
        return this.nextPageToken;
    }
}
