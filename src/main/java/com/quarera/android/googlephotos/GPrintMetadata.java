/*
 * Wraps a print quality score, kept as a non-null string that the constructor checks.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

public final class GPrintMetadata {
	private final String qualityScore;

	public GPrintMetadata(String qualityScore) {
		Intrinsics.checkNotNullParameter(qualityScore, "qualityScore");
		this.qualityScore = qualityScore;
	}

	public final String getQualityScore() {
	    return qualityScore;
	}


}
