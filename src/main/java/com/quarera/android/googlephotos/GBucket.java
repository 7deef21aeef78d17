/*
 * Group of photos for one date range, filled page by page. Photos holds what has been loaded so
 * far, nextPageToken and isFullyLoaded track the paging, and error flags a failed load. The bounds
 * it reports narrow from the range's own bounds to the dates of loaded photos. It reads the first
 * photo as the newest and the last as the oldest.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Date;

public final class GBucket {
    @NonNull
    private final DateRange dateRange;
    private final int mediaItemsCount;
    private ArrayList<Photo> photos;

    private boolean isFullyLoaded;
    private String nextPageToken;
    private boolean error;

    public GBucket(@NonNull DateRange dateRange, int mediaItemsCount, ArrayList<Photo> photos, boolean isFullyLoaded, String nextPageToken, boolean error) {
        this.dateRange = dateRange;
        this.mediaItemsCount = mediaItemsCount;
        this.photos = photos;
        this.isFullyLoaded = isFullyLoaded;
        this.nextPageToken = nextPageToken;
        this.error = error;
    }

    // Replaces the arguments flagged in defaultsMask by their default values
    public GBucket(DateRange dateRange, int mediaItemsCount, ArrayList<Photo> photos, boolean isFullyLoaded,
                   String nextPageToken, boolean error, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 4 nulls photos, 8 clears isFullyLoaded, 0x10 nulls the token and 0x20 clears error;
        // dateRange and mediaItemsCount always pass through.
        this(dateRange, mediaItemsCount, (defaultsMask & 4) != 0 ? null : photos,
                (defaultsMask & 8) != 0 ? false : isFullyLoaded, (defaultsMask & 0x10) != 0 ? null : nextPageToken,
                (defaultsMask & 0x20) != 0 ? false : error);
    }

    /**
     * The last photo's date is used only when loading is complete, because until then older photos
     * may still be missing; otherwise the range's own lower bound applies.
     */
    public final Date getLowerDateWithPhotos() {
        if (isFullyLoaded && photos != null && !photos.isEmpty())
            return photos.get(photos.size() - 1).getDateCreation();
        return dateRange.getLowerDate();
    }

    /**
     * As soon as any photo is loaded, the first photo's date replaces the upper bound, whether or
     * not more pages remain.
     */
    public final Date getUpperDateWithPhotos() {
        if (photos != null && !photos.isEmpty())
            return photos.get(0).getDateCreation();
        return dateRange.getUpperDate();
    }

    public final int getRemainingMediaItemsCount() {
        // Example: 50 items with 20 loaded leaves 30; a null list counts as none loaded and leaves
        // 50.
        return mediaItemsCount - (photos != null ? photos.size() : 0);
    }

    // region Getters / Setters

    public final Date getLowerDate() {
        return this.dateRange.getLowerDate();
    }

    public final Date getUpperDate() {
        return this.dateRange.getUpperDate();
    }

    public final DateRange getDateRange() {
        return this.dateRange;
    }

    public final int getMediaItemsCount() {
        return this.mediaItemsCount;
    }

    public final ArrayList<Photo> getPhotos() { return this.photos; }
    public final void setPhotos(ArrayList<Photo> photos) { this.photos = photos; }

    public final boolean isFullyLoaded() { return this.isFullyLoaded; }
    public final void setFullyLoaded(boolean isFullyLoaded) { this.isFullyLoaded = isFullyLoaded; }

    public final String getNextPageToken() { return this.nextPageToken; }
    public final void setNextPageToken(String nextPageToken) { this.nextPageToken = nextPageToken; }

    public final boolean getError() { return this.error; }
    public final void setError(boolean error) { this.error = error; }
    // endregion
}
