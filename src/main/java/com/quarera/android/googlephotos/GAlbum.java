/*
 * Immutable holder for one album in an album listing: its id, optional title, product link, media
 * item count and cover image base URL.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

/**
 *
 * Representation of an Album
 */

public final class GAlbum {
    @NonNull
    private final String id;
    /**
     * The title is not null-checked and may be null, unlike id and productUrl.
     */
    private final String title;
    @NonNull
    private final String productUrl;
    private final int totalMediaItems;
    private final String coverPhotoBaseUrl;

    /**
     * Representation of an Album
     */
    public GAlbum(@NonNull String id, String title, @NonNull String productUrl, int totalMediaItems, String coverPhotoBaseUrl) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(productUrl, "productUrl");
        Intrinsics.checkNotNullParameter(coverPhotoBaseUrl, "coverPhotoBaseUrl");
        this.id = id;
        this.title = title;
        this.productUrl = productUrl;
        this.totalMediaItems = totalMediaItems;
        this.coverPhotoBaseUrl = coverPhotoBaseUrl;
    }

    @NonNull
    public final String getProductUrl() {
        return this.productUrl;
    }

    public final String getCoverPhotoBaseUrl() { return this.coverPhotoBaseUrl; }

    @NonNull
    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getTotalMediaItems() {
        return this.totalMediaItems;
    }
}
