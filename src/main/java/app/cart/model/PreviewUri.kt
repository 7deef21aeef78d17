/*
 * A PreviewSource that refers to the preview by Uri rather than a loaded Bitmap.
 */
package app.cart.model

import android.net.Uri

data class PreviewUri(val uri: Uri) : PreviewSource()
