/*
 * Handles values collected for CartViewModel according to collectorType. Type 0 publishes an image
 * list as a Success state. Other types ignore anything that is not Success.
 */
package app.cart5

import android.net.Uri
import photos.ImageUiModel
import progress.Success

class MiniGallerySelectionCollector(
    private val viewModel: CartViewModel,
    private val collectorType: Int
) {
    suspend fun collect(value: Any?) {
        when (collectorType) {
            0 -> {
                viewModel.cartStateMutable.value = progress.Success(value as List<ImageUiModel>)
            }
            else -> {
                if (value is progress.Success<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val images = value.unwrap() as List<ImageUiModel>?
                    val isEmpty = images?.isEmpty() == true
                    if (viewModel.initialized && !isEmpty) {
                        @Suppress("UNCHECKED_CAST")
                        val cartState = value.unwrap() as List<ImageUiModel>?
                        val image = cartState?.firstOrNull()?.imageUriString?.let { Uri.parse(it) }
                        viewModel.openEvents.value = Pair(image, System.currentTimeMillis())
                    }

                    // initialized becomes true only after an empty list, so an open event for the
                    // first image fires on the first non-empty list that follows an empty one.
                    viewModel.initialized = isEmpty
                }
            }
        }
    }
}
