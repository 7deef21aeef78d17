/*
 * Handles photos returned by the picker: an empty list is logged and calls applyTextFlag(false),
 * without the mini gallery the first photo becomes the design image, and otherwise each photo is
 * copied into the repository's image store.
 */
package app.designer2

import android.net.Uri
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import kotlinx.coroutines.CoroutineScope
import reporting.CrashReporter
import repository.RepositoryCallback

class PhotoPickerLoader(
    private val uris: List<Uri>,
    private val fragment: DesignerFragment,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // ifEmpty turns an empty list into null, so one check covers it.
        val uri = uris.ifEmpty { null }
        if (uri == null) {
            CrashReporter.log("PhotoPicker: photo uri is empty", true)
            fragment.applyTextFlag(false)
            return
        }
        // Without the mini gallery only the first picked photo is used.
        if (!fragment.isMiniGalleryEnabled) {
            fragment.setDesignImage(uri.firstOrNull() ?: run {
                CrashReporter.log("PhotoPicker: photo uri is null", true)
                fragment.applyTextFlag(false)
                return
            })
            return
        }
        // Photos are saved in reverse pick order; a missing context or an unopenable stream skips
        // that photo.
        for (item in uri.reversed()) {
            val contentResolver = fragment.context?.contentResolver ?: continue
            val stream = contentResolver.openInputStream(item) ?: continue
            // use closes the stream after save returns.
            stream.use {
                val mediaManager = fragment.designerDelegate.getDesignerRepository()
                mediaManager.imageStore.save(it, "miniGallery", "miniGallery", RepositoryCallback(mediaManager, 0))
            }
        }
    }
}
