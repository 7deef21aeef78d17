/*
 * Sends a tapped gallery image, with its string parsed into a Uri, to onEdit when openInEditor is
 * true and to onView otherwise.
 */
package app.cart5

import android.net.Uri
import photos.ImageUiModel

class MiniGalleryItemClickHandler(
    private val onEdit: (Uri) -> Unit,
    private val onView: (Uri) -> Unit,
    private val openInEditor: Boolean
) : (ImageUiModel) -> Unit {

    override fun invoke(image: ImageUiModel) {
        val uriString = image.imageUriString
        if (openInEditor) {
            onEdit(Uri.parse(uriString))
        } else {
            onView(Uri.parse(uriString))
        }
    }
}
