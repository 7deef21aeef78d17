package com.quarera.common.enums;

/**
 * Colour filters a print item can carry, as 4x5 colour matrices (the row-major layout of
 * android.graphics.ColorMatrix).
 */
public enum COLOR_MATRIX {
	/** Black and white. */
	FRENCH_75(new float[] {
			0.213f, 0.715f, 0.072f, 0, 0,
			0.213f, 0.715f, 0.072f, 0, 0,
			0.213f, 0.715f, 0.072f, 0, 0,
			0, 0, 0, 1, 0 });

	private final float[] matrixTab;

	COLOR_MATRIX(float[] matrixTab) {
		this.matrixTab = matrixTab;
	}

	/** A copy of the 20 values of the matrix. */
	public float[] getMatrixTab() {
		return matrixTab.clone();
	}
}
