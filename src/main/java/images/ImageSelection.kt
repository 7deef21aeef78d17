package images

import android.net.Uri

/** A photo placed in a design's image item: the picture the user chose, by its URI. */
data class ImageSelection(val uri: Uri) {

    /** The id the designer matches images by: the URI itself. */
    fun imageId(): String = uri.toString()
}
