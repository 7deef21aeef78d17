/*
 * A PreviewSource that carries the preview as an in-memory Bitmap.
 */
package app.cart.model

import android.graphics.Bitmap

data class PreviewImage(val preview: Bitmap) : PreviewSource()
