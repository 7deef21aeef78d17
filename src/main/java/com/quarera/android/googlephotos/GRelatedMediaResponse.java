/*
 * Wraps the non-null list of related media items from one response. The getter returns the stored
 * list itself, so callers that add or remove entries change this response.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GRelatedMediaResponse {
	private final ArrayList<GRelatedMediaItem> relatedMediaItemResults;

	public GRelatedMediaResponse(ArrayList<GRelatedMediaItem> relatedMediaItemResults) {
		Intrinsics.checkNotNullParameter(relatedMediaItemResults, "relatedMediaItemResults");
		this.relatedMediaItemResults = relatedMediaItemResults;
	}

	public final ArrayList<GRelatedMediaItem> getRelatedMediaItemResults() {
	    return relatedMediaItemResults;
	}


}
