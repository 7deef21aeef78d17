package app.albums

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.cart.CartOps
import app.cart.CartViewModel
import app.install.AttributionReporter
import app.media2.GalleryRepository
import com.quarera.pelredor.features.gallery.screens.albums.AlbumsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import progress.Outcome
import selection.domain.SelectedItemDomainModel
import cart.CartItemDomainModel as CartItem

/**
 * The gallery's albums: the device's albums (the repository's buckets), each with how many of its
 * photos are selected and whether one of them is in the cart.
 */
class AlbumsViewModel(
    val session: AttributionReporter,
    cartOps: CartOps,
    val repository: GalleryRepository,
) : ViewModel() {

    // cartOps must be a CartViewModel; any other CartOps implementation fails this cast.
    private val cartViewModel = cartOps as CartViewModel

    /** Loading until the first gallery query, then Empty or the albums' Success. */
    val uiState: StateFlow<Any> = combine(
        repository.albums.filterNotNull(),
        cartViewModel.cartSource.asFlow().map { uris<CartItem>(it) { it.imageUriString } }.onStart { emit(emptyList()) },
        cartViewModel.selectedImages.asFlow()
            .map { uris<SelectedItemDomainModel>(it) { it.imageUriString } }.onStart { emit(emptyList()) },
    ) { albums, inCart, selected ->
        if (albums.isEmpty()) {
            AlbumsUiStateEmpty
        } else {
            val photos = repository.stateFlow.value
            // The bucket of each photo of the last query, to place a cart or selected photo in its album.
            val bucketOf = photos.associate { it.imageUriString to it.bucketId }
            AlbumsState.Success(albums.map { album ->
                album.copy(
                    selectedPhotosCount = selected.count { bucketOf[it] == album.bucketId },
                    containsPhotosInCart = inCart.any { bucketOf[it] == album.bucketId },
                )
            })
        }
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AlbumsUiStateLoading)

    private fun <T> uris(outcome: Outcome<*>, uri: (T) -> String): List<String> =
        (outcome.unwrap() as List<T>?).orEmpty().map(uri)
}
