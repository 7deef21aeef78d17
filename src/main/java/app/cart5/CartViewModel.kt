/*
 * Holds the cart screen's state as a StateFlow of Outcome lists that starts as
 * CartListLoading(null). Construction starts two coroutines on the IO dispatcher. The first
 * combines the gallery repository's stateFlow with open events, then with the image URI list, maps
 * the result to cart state and hands each latest value to a MiniGallerySelectionCollector. The
 * second collects the exposed cartState. openImage feeds the first combine, and
 * applyImageSelection reports back through a callback on the UI dispatcher.
 */
package app.cart5

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart.CartOps
import app.cart.mapToCartState
import app.media2.GalleryRepository
import app.photo.PhotoDomainModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progress.CartListLoading
import progress.Outcome
import photos.ImageUiModel

class CartViewModel(
    val imagesManager: GalleryRepository,
    val cartService: CartOps,
    val uiDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    var initialized = false
    val cartStateMutable = MutableStateFlow<Outcome<List<ImageUiModel>>>(
        CartListLoading(null)
    )
    val cartState: StateFlow<Outcome<List<ImageUiModel>>> = cartStateMutable
    val openEvents = MutableStateFlow<Pair<Uri?, Long>?>(null)
    fun openImage(uri: Uri?) {
        // The timestamp makes each pair different, so opening the same uri twice still emits,
        // because a StateFlow drops a value equal to its current one.
        val currentTime = System.currentTimeMillis()
        val openEvent = Pair(uri, currentTime)
        openEvents.value = openEvent
    }

    /**
     * Both flows are declared above init so their initializers have run before the launched
     * coroutines read them.
     */
    private val openEventsFlow: StateFlow<Pair<Uri?, Long>?> = openEvents
    private val imageUris = MutableStateFlow<List<Uri>>(emptyList())
    init {
        viewModelScope.launch(ioDispatcher) {
            val initialMiniGallery = imagesManager.stateFlow
            val selectionState = initialMiniGallery
                .combine(openEventsFlow, SelectionMapper(3, null, 0) as suspend (List<PhotoDomainModel>, Pair<Uri?, Long>?) -> Pair<Pair<Uri?, Long>?, List<ImageUiModel>>)
            val cartState = selectionState
                .combine(imageUris, SelectionMapper(3, null, 1) as suspend (Pair<Pair<Uri?, Long>?, List<ImageUiModel>>, List<Uri>) -> List<ImageUiModel>)
                .mapToCartState()
            // collectLatest cancels a collector call that is still running when a newer cart state
            // arrives.
            cartState.collectLatest(MiniGallerySelectionCollector(this@CartViewModel, 0)::collect)
        }
        viewModelScope.launch(ioDispatcher) {
            cartState.collectLatest(MiniGallerySelectionCollector(this@CartViewModel, 1)::collect)
        }
    }

    /**
     * Drops the cached copies of the chosen images (the gallery repository's cacheImageUri), then
     * reports on the UI dispatcher whether any image was chosen.
     */
    suspend fun applyImageSelection(images: List<ImageUiModel>, onResult: (Any?) -> Unit) {
        images.forEach { imagesManager.cacheImageUri(Uri.parse(it.imageUriString)) }
        withContext(uiDispatcher) { onResult(images.isNotEmpty()) }
    }
}
