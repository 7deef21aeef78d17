package com.quarera.android.googlephotos;

import i.v.d.i_2;

/**
 * Parsed from a Photo title by Gson, which skips this constructor, so a missing key leaves a null
 * field.
 */
public final class PhotoTitle {
	private final String filename;
	private final String id;

	public PhotoTitle(String id, String filename) {
		i_2.b(id, "id");
		i_2.b(filename, "filename");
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
