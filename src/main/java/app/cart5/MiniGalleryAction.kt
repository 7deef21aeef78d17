/*
 * Implements the mini gallery's done and cancel buttons as callable objects, chosen by actionType.
 * Type 0 is done: it clears the loading flag and passes the caller's selected photos to the view
 * model's applyImageSelection on the UI dispatcher, with a type 0 MiniGalleryCallback for the
 * result. Any other type is cancel: it clears both selection flags on every image in the current
 * cart state and publishes a rebuilt state of the same kind.
 */
package app.cart5

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import photos.ImageUiModel
import progress.CartListLoading
import progress.ErrorFailure
import progress.Progress
import progress.Success

class MiniGalleryAction(
    private val isLoading: MutableState<Boolean>,
    private val fragment: MiniGalleryBottomSheetFragment,
    private val actionType: Int
) : () -> Unit {

    override fun invoke() {
        when (actionType) {
            0 -> {
                isLoading.value = false
                @Suppress("UNCHECKED_CAST")
                val selectedPhotos = fragment.selectedPhotosProvider() as List<ImageUiModel>
                val viewModel = fragment.miniGalleryBottomSheetViewModel
                val onResult = MiniGalleryCallback(fragment, 0)
                // launch returns without waiting, so the result reaches the fragment later through
                // the callback.
                viewModel.viewModelScope.launch(viewModel.uiDispatcher) {
                    viewModel.applyImageSelection(selectedPhotos, onResult)
                }
            }
            else -> {
                isLoading.value = false
                val viewModel = fragment.miniGalleryBottomSheetViewModel
                val state = viewModel.cartState.value
                @Suppress("UNCHECKED_CAST")
                val images = state.unwrap() as List<ImageUiModel>?
                val newState = if (images != null) {
                    // Clears the selection of every image
                    val updatedImages = images.map {
                        it.copy(isCurrentSelected = false, isSelected = false)
                    }
                    // Each known state kind is rebuilt with its other fields kept, so only the
                    // image list changes; an unknown kind is republished unchanged.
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
