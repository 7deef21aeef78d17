/*
 * Immutable metadata for one media item: the creation time kept as the string it was given, pixel
 * width and height, photo details that must be present, and video details.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class GMediaMetadata {
    @NonNull
    private final String creationTime;
    private final int width;
    private final int height;
    @NonNull
    private final GPhoto photo;
    /**
     * Video is the only object field left unchecked, so it may be null.
     */
    private final GVideo video;

    public GMediaMetadata(@NonNull String creationTime, int width, int height, @NonNull GPhoto photo, GVideo video) {
        Intrinsics.checkNotNullParameter(creationTime, "creationTime");
        Intrinsics.checkNotNullParameter(photo, "photo");
        this.creationTime = creationTime;
        this.width = width;
        this.height = height;
        this.photo = photo;
        this.video = video;
    }

    @NonNull
    public final String getCreationTime() {
        return this.creationTime;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    @NonNull
    public final GPhoto getPhoto() {
        return this.photo;
    }

    public final GVideo getVideo() {
        return this.video;
    }
}
