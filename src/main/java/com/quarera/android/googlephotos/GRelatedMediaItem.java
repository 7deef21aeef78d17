/*
 * Pairs a related media item with the relation types that link it, both required non-null. The
 * array is stored and returned as the same reference, so writes through the getter show in this
 * object.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

public final class GRelatedMediaItem {
	private final GMediaItem relatedMediaItem;
	private final String[] relationType;

	public GRelatedMediaItem(GMediaItem relatedMediaItem, String[] relationType) {
		Intrinsics.checkNotNullParameter(relatedMediaItem, "relatedMediaItem");
		Intrinsics.checkNotNullParameter(relationType, "relationType");
		this.relatedMediaItem = relatedMediaItem;
		this.relationType = relationType;
	}

	public final GMediaItem getRelatedMediaItem() {
	    return relatedMediaItem;
	}

	public final String[] getRelationType() {
	    return relationType;
	}


}
