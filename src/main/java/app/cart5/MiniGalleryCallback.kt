/*
 * Takes results from the view model as a callable object whose behavior depends on callbackType.
 * Type 0 reads the value as a Boolean and calls onDoneChanged only when it is false. Type 1
 * forwards a Uri to onImageSelected. Any other type marks the image with that Uri as selected in
 * the current cart state and republishes the state as the same kind.
 */
package app.cart5

import android.net.Uri
import photos.ImageUiModel
import progress.CartListLoading
import progress.ErrorFailure
import progress.Progress
import progress.Success

class MiniGalleryCallback(
    private val fragment: MiniGalleryBottomSheetFragment,
    private val callbackType: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (callbackType) {
            0 -> {
                if (!(value as Boolean)) {
                    fragment.onDoneChanged()
                }
            }
            1 -> {
                val uri = value as Uri
                fragment.onImageSelected(uri)
            }
            else -> {
                val uri = value as Uri
                val viewModel = fragment.miniGalleryBottomSheetViewModel
                val state = viewModel.cartState.value
                @Suppress("UNCHECKED_CAST")
                val images = state.unwrap() as List<ImageUiModel>?
                val newState = if (images != null) {
                    // Marks the image with the given uri as selected, keeping earlier selections
                    val updatedImages = images.map {
                        // For example, with image a already selected, image b unselected and uri
                        // b, both end up selected and neither stays current.
                        it.copy(
                            isCurrentSelected = false,
                            isSelected = it.isSelected || uri.toString() == it.imageUriString
                        )
                    }
                    // Rebuilding the same state kind keeps its progress, error and other fields,
                    // so only the image list changes.
                    when (state) {
                        is Progress -> Progress(state.progression, updatedImages)
                        is Success -> Success(updatedImages)
                        is ErrorFailure -> ErrorFailure(state.throwable, updatedImages, state.errorData)
                        is CartListLoading -> CartListLoading(updatedImages)
                        else -> state
                    }
                } else {
                    state
                }
                viewModel.cartStateMutable.value = newState
            }
        }
    }
}
