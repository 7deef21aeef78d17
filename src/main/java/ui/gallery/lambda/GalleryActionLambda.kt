/*
 * Turns gallery taps into analytics events followed by the matching navigation. Each instance
 * holds the fragment and an action code, and invoke branches on that code. A camera tap builds an
 * image-capture intent aimed at a fresh MediaStore row. Any throwable on that path is logged and
 * handed to a second instance built with the failure code, which logs its own event and shows an
 * error dialog. The catalog code asks the host activity to navigate, and every other code opens
 * the permissions tutorial dialog.
 */
package ui.gallery.lambda

import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import main.MainNavigationAction
import com.quarera.pelredor.ui.permissions.PermissionsTutorialDialogFragment
import logging.Logger

/**
 * Click actions of [TabGalleryFragment], selected by [action].
 */
class GalleryActionLambda(@JvmField val fragment: TabGalleryFragment, @JvmField val action: Int) :
    () -> Unit {

    override fun invoke() {
        when (action) {
            ACTION_OPEN_CAMERA_FAILED -> {
                fragment.analytics.logEvent("ui_gallery_openCameraFailed", emptyMap())
                showCameraFallbackErrorDialog()
            }
            ACTION_OPEN_CAMERA_CLICKED -> {
                fragment.analytics.logEvent("ui_gallery_openCameraTapped", emptyMap())
                // Built before the try so the catch block can report the failure through the same
                // dispatch; invoking it runs the ACTION_OPEN_CAMERA_FAILED branch.
                val onCameraFailed = GalleryActionLambda(fragment, ACTION_OPEN_CAMERA_FAILED)
                try {
                    fragment.prepareForAction()
                    val activity = fragment.requireActivity()
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The camera app writes the picture into a new MediaStore entry
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        activity.contentResolver?.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            ContentValues()
                        )
                    )
                    // Throws ActivityNotFoundException when no app handles ACTION_IMAGE_CAPTURE;
                    // that exception, like a throw from prepareForAction or the MediaStore insert,
                    // lands in the catch below.
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    Logger.log("safeExecute : $e", true)
                    onCameraFailed.invoke()
                }
            }
            // The cast throws if the host activity does not implement MainNavigationAction. It is
            // not caught here.
            ACTION_CATALOG_CLICKED -> {
                fragment.analytics.logEvent("ui_gallery_showCatalogTapped", emptyMap())
                (fragment.requireActivity() as MainNavigationAction).navigateToCatalog()
            }
            else -> {
                // Reached for ACTION_OPEN_PERMISSIONS_TUTORIAL and for any code outside 0 to 2, so
                // an unknown code opens the tutorial rather than doing nothing.
                fragment.analytics.logEvent(
                    "ui_gallery_openPermissionsTutorialTapped",
                    mapOf("permission" to "photos")
                )
                fragment.prepareForAction()
                PermissionsTutorialDialogFragment().show(
                    fragment.parentFragmentManager,
                    TAG_PERMISSIONS_TUTORIAL_DIALOG
                )
            }
        }
    }

    /**
     * Builds the dialog on the host activity from the fragment's string resources; both buttons
     * only dismiss it.
     */
    private fun showCameraFallbackErrorDialog() {
        val dialogTitle = fragment.getString(R.string.camera_error_dialog_title)
        val dialogMessage = fragment.getString(R.string.camera_error_dialog_message)
        val okText = fragment.getString(R.string.camera_error_dialog_ok)
        val cancelText: String? = null
        val dialogBuilder = MaterialAlertDialogBuilder(fragment.requireActivity())
        dialogBuilder.setTitle(dialogTitle)
        dialogBuilder.setMessage(dialogMessage)
        dialogBuilder.setNegativeButton(okText) { dialog, _ -> dialog.dismiss() }
        dialogBuilder.setPositiveButton(cancelText) { dialog, _ -> dialog.dismiss() }
        dialogBuilder.create().show()
    }

    /**
     * Codes for action: 0 to 2 have their own branches, and every other value, 3 included, falls
     * to the tutorial branch.
     */
    companion object {
        const val ACTION_OPEN_CAMERA_FAILED = 0
        const val ACTION_OPEN_CAMERA_CLICKED = 1
        const val ACTION_CATALOG_CLICKED = 2
        const val ACTION_OPEN_PERMISSIONS_TUTORIAL = 3
        const val TAG_PERMISSIONS_TUTORIAL_DIALOG = "PERMISSIONS_TUTORIAL_DIALOG"
    }
}
