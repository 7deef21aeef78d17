/*
 * Comparator that the preview adapter uses to order albums before display.
 */
package com.quarera.android.homescreen.photolist.bannerabtest.a;

import com.quarera.common.datamodel.Album;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/* Orders albums by size, largest first. */
final class AlbumSizeComparator<T> implements Comparator<Album> {
	public static final AlbumSizeComparator INSTANCE = new AlbumSizeComparator();

	AlbumSizeComparator() {
	}

	@Override
	public final int compare(Album album, Album album2) {
		Intrinsics.checkExpressionValueIsNotNull(album, "a1");
		int size = album.getSize();
		Intrinsics.checkExpressionValueIsNotNull(album2, "a2");
		// Returns 1 when the first album is smaller, -1 when it is larger, and 0 when they are
		// equal. Example: sizes 3 and 7 give 1, so the album of size 7 sorts ahead.
		return size < album2.getSize() ? 1 : album.getSize() > album2.getSize() ? -1 : 0;
	}
}
