package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

/**
 * id and coverPhotoBaseUrl are null-checked, but title is not, so it is stored exactly as
 * given.
 */
public final class GSuggestion {
	private final String coverPhotoBaseUrl;
	private final String id;
	private final String title;

	public GSuggestion(String id, String title, String coverPhotoBaseUrl) {
		Intrinsics.checkNotNullParameter(id, "id");
		Intrinsics.checkNotNullParameter(coverPhotoBaseUrl, "coverPhotoBaseUrl");
		this.id = id;
		this.title = title;
		this.coverPhotoBaseUrl = coverPhotoBaseUrl;
	}

	public final String getCoverPhotoBaseUrl() {
	    return coverPhotoBaseUrl;
	}

	public final String getId() {
	    return id;
	}

	public final String getTitle() {
	    return title;
	}


}
