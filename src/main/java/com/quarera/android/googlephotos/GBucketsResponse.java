/*
 * One page of buckets together with the token for the next page; the list must not be null, while
 * the token is stored even if null.
 */
package com.quarera.android.googlephotos;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GBucketsResponse {
    @NonNull
    private final ArrayList<GBucket> buckets;
    private final String nextPageToken;

    public GBucketsResponse(@NonNull ArrayList<GBucket> buckets, String nextPageToken) {
        Intrinsics.checkNotNullParameter(buckets, "buckets");
        this.buckets = buckets;
        this.nextPageToken = nextPageToken;
    }

    @NonNull
    public final ArrayList<GBucket> getBuckets() {
        return this.buckets;
    }

    public final String getNextPageToken() {
        return this.nextPageToken;
    }
}
