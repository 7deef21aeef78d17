package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import i.v.d.i_2;

/**
 * Carries only an album id, annotated non-null.
 */
public final class GMediaPayload {
    @NonNull
    private final String albumId;

    public GMediaPayload(@NonNull String albumId) {
        i_2.b(albumId, "albumId");
        this.albumId = albumId;
    }

    @NonNull
    public final String getAlbumId() {
        return this.albumId;
    }
}
