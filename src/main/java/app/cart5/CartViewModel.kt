package app.cart5

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cart.CartOps
import app.cart.mapToCartState
import app.media2.GalleryRepository
import app.minigallery.MiniGalleryImageUiModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import progress.CartListLoading
import progress.Outcome

class CartViewModel(
    val imagesManager: GalleryRepository,
    val cartService: CartOps,
    val uiDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    var initialized = false
    /**
     * Stays CartListLoading(null) until the combined pipeline in init emits its first state.
     */
    private val cartStateMutable = MutableStateFlow<Outcome<List<MiniGalleryImageUiModel>>>(
        CartListLoading(null)
    )
    val cartState: StateFlow<Outcome<List<MiniGalleryImageUiModel>>> = cartStateMutable
    /**
     * The timestamp makes every tap a new value, so opening the same uri twice still emits: a
     * StateFlow drops a value equal to its current one.
     */
    private val openEvents = MutableStateFlow<Pair<Uri?, Long>?>(null)
    fun openImage(uri: Uri?) {
        val currentTime = System.currentTimeMillis()
        val openEvent = Pair(uri, currentTime)
        openEvents.value = openEvent
    }

    private val openEventsFlow: StateFlow<Pair<Uri?, Long>?> = openEvents
    private val imageUris = MutableStateFlow<List<Uri>>(emptyList())
    init {
        viewModelScope.launch(ioDispatcher) {
            val initialMiniGallery = imagesManager.stateFlowView
            // combine waits for each source's first value; openEvents starts at null and imageUris
            // at an empty list, so only the gallery flow can hold back the first emission.
            val selectionState = initialMiniGallery
                .combine(openEventsFlow, SelectionMapper())
            val cartState = selectionState
                .combine(imageUris, CartStateMapper())
                .mapToCartState()
            // collectLatest cancels unfinished work for an older state when a newer one arrives.
            cartState.collectLatest(MiniGalleryStateCollector(this@CartViewModel))
        }
        // A second coroutine, because collectLatest above never returns while viewModelScope is
        // active.
        viewModelScope.launch(ioDispatcher) {
            cartState.collectLatest(CartStateCollector(this@CartViewModel))
        }
    }

}
