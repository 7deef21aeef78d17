/*
 * Builds the request body for a media search from a page token, a page size and an optional album
 * id, plus a nested filter. The filter holds a date filter, a content-category filter and a
 * media-type filter. When no album id is given, the constructor creates the filter and copies each
 * given content category into it. When an album id is given, filters stays null unless setFilters
 * is called later.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

@SuppressWarnings ("unused") public final class GSearchPayload {
	// Not final: null whenever an album id was given, and replaceable at any time through
	// setFilters.
	private Filter filters;

	private final String albumId;
	private final String pageToken;
	private final int pageSize;

	// Inner, non-static classes: each Filter needs an enclosing GSearchPayload, and each
	// ContentFilter or MediaTypeFilter needs an enclosing Filter.
	public final class Filter {
		public final class ContentFilter {
			private ArrayList<String> includedContentCategories;

			public final ArrayList<String> getIncludedContentCategories$app_walgreensRelease() {
			    return includedContentCategories;
			}

			public final void setIncludedContentCategories$app_walgreensRelease(ArrayList<String> includedContentCategories) {
				Intrinsics.checkNotNullParameter(includedContentCategories, "<set-?>");
				this.includedContentCategories = includedContentCategories;
			}

			public ContentFilter() {
				includedContentCategories = new ArrayList<String>();
			}
		}

		public final class MediaTypeFilter {
			private final String[] mediaTypes;

			public final String[] getMediaTypes() {
			    return mediaTypes;
			}

			public MediaTypeFilter() {
				// A one-element array, so the loop writes PHOTO exactly once and mediaTypes
				// becomes [PHOTO] unless the filter is replaced through its setter.
				mediaTypes = new String[1];
				for (int i = 0; i < mediaTypes.length; i++) {
					mediaTypes[i] = "PHOTO";
				}
			}
		}

		private final DateFilter dateFilter;
		private ContentFilter contentFilter;
		private MediaTypeFilter mediaTypeFilter;

		public final ContentFilter getContentFilter$app_walgreensRelease() {
		    return contentFilter;
		}

		public final DateFilter getDateFilter() {
		    return dateFilter;
		}

		public final MediaTypeFilter getMediaTypeFilter$app_walgreensRelease() {
		    return mediaTypeFilter;
		}

		public final void setContentFilter$app_walgreensRelease(ContentFilter contentFilter) {
			Intrinsics.checkNotNullParameter(contentFilter, "<set-?>");
			this.contentFilter = contentFilter;
		}

		public final void setMediaTypeFilter$app_walgreensRelease(MediaTypeFilter mediaTypeFilter) {
			Intrinsics.checkNotNullParameter(mediaTypeFilter, "<set-?>");
			this.mediaTypeFilter = mediaTypeFilter;
		}

		public Filter(DateFilter dateFilter) {
			// dateFilter may be null, while the content and media-type filters are created fresh
			// for every Filter.
			this.dateFilter = dateFilter;
			contentFilter = new ContentFilter();
			mediaTypeFilter = new MediaTypeFilter();
		}
	}

	public final String getAlbumId() {
	    return albumId;
	}

	public final Filter getFilters() {
	    return filters;
	}

	public final int getPageSize() {
	    return pageSize;
	}

	public final String getPageToken() {
	    return pageToken;
	}

	public final void setFilters(Filter filters) {
	    this.filters = filters;
	}

	public GSearchPayload(ArrayList<String> contentCategories
	                      , String pageToken
	                      , String albumId
	                      , int pageSize
	                      , DateFilter dateFilter) {
		// pageToken and albumId may be null, and albumId alone decides below whether any filter is
		// built; with an album id, contentCategories and dateFilter are ignored.
		this.pageToken = pageToken;
		this.albumId = albumId;
		this.pageSize = pageSize;

		/** Setup Filters if albumId not set */
		if (this.albumId == null) {
			filters = new Filter(dateFilter);
			// A null category list leaves the included categories empty, and a category listed
			// twice is added twice.
			if (contentCategories != null) {
				for (String contentCategory : contentCategories) {
					filters.getContentFilter$app_walgreensRelease().getIncludedContentCategories$app_walgreensRelease().add(
							contentCategory);
				}
			}
		}
	}

	/** Constructor with default arguments: the date filter defaults to null when bit 0x10 of the mask is set */
	public GSearchPayload(ArrayList<String> contentCategories
	                      , String pageToken
	                      , String albumId
	                      , int pageSize
	                      , DateFilter dateFilter
	                      , int defaultsMask
	                      , DefaultConstructorMarker marker) {
		// Example: mask 0x18 gives 0x18 & 0x10 = 0x10, so null is passed even when a date filter
		// was given; mask 0x08 gives 0, so dateFilter passes through. No other bit changes
		// anything here.
		this(contentCategories, pageToken, albumId, pageSize, (defaultsMask & 0x10) != 0 ? null : dateFilter);
	}
}
