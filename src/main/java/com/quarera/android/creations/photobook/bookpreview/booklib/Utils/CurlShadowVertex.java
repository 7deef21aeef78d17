/*
 * Mutable holder for one shadow vertex: position plus penumbra x, y and color values.
 */
package com.quarera.android.creations.photobook.bookpreview.booklib.Utils;

public class CurlShadowVertex {
	public double mPosX, mPosY, mPosZ;
	public double mPenumbraX, mPenumbraY, mPenumbraColor;
}
