/*
 * Holds a single non-null album id and nothing else.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class GMediaPayload {
    @NonNull
    private final String albumId;

    public GMediaPayload(@NonNull String albumId) {
        Intrinsics.checkNotNullParameter(albumId, "albumId");
        this.albumId = albumId;
    }

    @NonNull
    public final String getAlbumId() {
        return this.albumId;
    }
}
