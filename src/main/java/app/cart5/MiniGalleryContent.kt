package app.cart5

import android.net.Uri
import androidx.compose.runtime.Composable
import photos.ImageUiModel

/**
 * The sheet's content: the empty state when the device has no photos, else the panel of its
 * photos (the add prompt first). A tap on a photo marks it chosen and hands its uri to the
 * designer (onImageSelected); the add prompt and the empty state's button close the sheet asking
 * for the photo picker (the CloseEvent sent on dismissal), the close icon just closes it. The
 * panel's remove mode ([expanded]) ends with [onDone] (remove the chosen photos) or [onCancel].
 * The expand toggle resizes the sheet through app.tasks2.BackgroundTask (kind 2, out of the
 * build), so it is not wired here.
 */
@Composable
fun MiniGalleryBottomSheetFragment.MiniGalleryContent(
    isLoading: Boolean,
    items: List<ImageUiModel>?,
    minSize: Int,
    tracked: Boolean,
    expanded: Boolean,
    onDone: () -> Unit,
    onCancel: () -> Unit
) {
    if (items != null && items.isEmpty()) {
        emptyStateContent(
            height = minSize,
            onButtonClick = {
                selectionChanged = true
                expandedChanged = true
                dismiss()
            },
            onDismiss = { dismiss() }
        )
    } else {
        miniGalleryPanel(
            height = minSize,
            isReduced = expanded,
            onImageClicked = { image ->
                val uri = Uri.parse(image.imageUriString)
                MiniGalleryCallback(this, 2)(uri)
                MiniGalleryCallback(this, 1)(uri)
            },
            onImageRemoveClicked = {},
            onLongClicked = {},
            onImagesRemoveClicked = onDone,
            onCancelRemoveClicked = onCancel,
            onOpenPhotoPickerClicked = {
                selectionChanged = true
                expandedChanged = false
                dismiss()
            },
            items = items,
            onExpandClicked = {},
            onClosedClicked = { dismiss() }
        )
    }
}
