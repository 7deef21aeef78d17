/*
 * Pairs a photo id with its file name, both required non-null, as final fields with getters.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoTitle {
	private final String filename;
	private final String id;

	public PhotoTitle(String id, String filename) {
		Intrinsics.checkNotNullParameter(id, "id");
		Intrinsics.checkNotNullParameter(filename, "filename");
		this.id = id;
		this.filename = filename;
	}

	public final String getFilename() {
	    return filename;
	}

	public final String getId() {
	    return id;
	}


}
