/*
 * A search hint for an album: its displayed text is the album title, and the album is kept so that
 * a tap can hand it on.
 */
package com.quarera.android.googlephotos.search;

import com.quarera.android.googlephotos.GAlbumModel;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumHint extends Hint {
    private final GAlbumModel album;

    public AlbumHint(GAlbumModel album) {
        super(album.getTitle());
        Intrinsics.checkParameterIsNotNull(album, "album");
        this.album = album;
    }


    public final GAlbumModel getAlbum() {
        return album;
    }
}
