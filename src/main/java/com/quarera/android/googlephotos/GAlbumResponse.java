/*
 * One page of an album listing: the albums received and the token for the next page.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GAlbumResponse {
    @NonNull
    private final ArrayList<GAlbum> albums;
    /**
     * Not null-checked, so a null token is stored as given.
     */
    private final String nextPageToken;

    public GAlbumResponse(@NonNull ArrayList<GAlbum> albums, String nextPageToken) {
        Intrinsics.checkNotNullParameter(albums, "albums");
        this.albums = albums;
        this.nextPageToken = nextPageToken;
    }

    @NonNull
    public final ArrayList<GAlbum> getAlbums() {
        return this.albums;
    }

    public final String getNextPageToken() {
        return this.nextPageToken;
    }
}
