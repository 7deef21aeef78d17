package com.quarera.android.googlephotos;

import i.v.d.i_2;

/**
 * The quality score stays a String; nothing here parses it or checks its range.
 */
public final class GPrintMetadata {
	private final String qualityScore;

	public GPrintMetadata(String qualityScore) {
		i_2.b(qualityScore, "qualityScore");
		this.qualityScore = qualityScore;
	}

	public final String getQualityScore() {
	    return qualityScore;
	}


}
