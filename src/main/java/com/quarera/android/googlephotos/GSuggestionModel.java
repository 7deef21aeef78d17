/*
 * Holds one suggestion's title, id and cover photo URL, the photos loaded for it so far and the
 * token for its next page, and can be serialized. Two models are equal when their ids match,
 * whatever their photos or token, so sets and maps keep one entry per id. The three-argument
 * constructor starts with an empty photo list and no token.
 */
package com.quarera.android.googlephotos;

import com.quarera.common.datamodel.Photo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class GSuggestionModel implements Serializable {
	private final String title;
	private final String id;
	private final String coverPhotoBaseUrl;

	/**
	 * The only field that can be reassigned, through setNextPageToken; null means no token is
	 * held.
	 */
	private String nextPageToken;

	private final ArrayList<Photo> photos;

	@Override
	public boolean equals(Object other) {
		return (other instanceof GSuggestionModel) && Intrinsics.areEqual(((GSuggestionModel) other).id, id);
	}

	@Override
	public int hashCode() {
		// Consistent with equals because only id is hashed; id cannot be null since the
		// constructor checks it.
		return id.hashCode();
	}

	public final String getCoverPhotoBaseUrl() {
	    return coverPhotoBaseUrl;
	}

	public final String getId() {
	    return id;
	}

	public final String getNextPageToken() {
	    return nextPageToken;
	}

	public final ArrayList<Photo> getPhotos() {
	    return photos;
	}

	/**
	 * Counts the photos currently in the list, which callers can grow through getPhotos because
	 * the same list is returned.
	 */
	public final int getSize() {
	    return photos.size();
	}

	public final String getTitle() {
	    return title;
	}

	public final void setNextPageToken(String nextPageToken) {
	    this.nextPageToken = nextPageToken;
	}

	public GSuggestionModel(String title, String id, String coverPhotoBaseUrl) {
		this(title, id, coverPhotoBaseUrl, new ArrayList<Photo>(), null);
	}

	public GSuggestionModel(String title
	                        , String id
	                        , String coverPhotoBaseUrl
	                        , ArrayList<Photo> photos
	                        , String nextPageToken) {
		Intrinsics.checkNotNullParameter(title, "title");
		Intrinsics.checkNotNullParameter(id, "id");
		Intrinsics.checkNotNullParameter(photos, "photos");
		this.title = title;
		this.id = id;
		this.coverPhotoBaseUrl = coverPhotoBaseUrl;
		this.photos = photos;
		this.nextPageToken = nextPageToken;
	}

	/** Constructor with default arguments selected by the bits of the mask */
	public GSuggestionModel(String title
	                        , String id
	                        , String coverPhotoBaseUrl
	                        , ArrayList<Photo> photos
	                        , String nextPageToken
	                        , int defaultsMask
	                        , DefaultConstructorMarker marker) {
		// Example: mask 0x18 (8 | 0x10) swaps in a new empty photo list and a null token, while
		// coverPhotoBaseUrl is kept because 0x18 & 4 is 0.
		this(title
		     , id
		     , (defaultsMask & 4) != 0 ? null : coverPhotoBaseUrl
		     , (defaultsMask & 8) != 0 ? new ArrayList<Photo>() : photos
		     , (defaultsMask & 0x10) != 0 ? null : nextPageToken);
	}
}
