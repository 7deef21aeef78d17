package albumdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.cart.CartOps
import app.cart.CartViewModel
import app.media2.GalleryRepository
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsBackEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import selection.domain.SelectedItemDomainModel
import cart.CartItemDomainModel as CartItem

/** The album's details when the device holds no album of that id. */
object AlbumDetailsNotFound

/**
 * One album of the device ([albumId], its bucket): its photos with their selection and cart
 * flags; a photo tapped is selected or unselected, select-all selects the album's photos or, when
 * all are selected, unselects them.
 */
class AlbumDetailsViewModel(
    val albumId: String,
    cartOps: CartOps,
    val repository: GalleryRepository,
) : ViewModel() {

    private val cartViewModel = cartOps as CartViewModel

    /** The photo shown full screen (long press), null when none. */
    val fullscreenPhoto = MutableStateFlow<app.photo.PhotoDomainModel?>(null)

    /** Null until the gallery's first query, then Success or [AlbumDetailsNotFound]. */
    val state: StateFlow<Any?> = combine(
        repository.albums.filterNotNull(),
        cartViewModel.selectedImages.asFlow()
            .map { (it.unwrap() as List<SelectedItemDomainModel>?).orEmpty().map { it.imageUriString }.toSet() }
            .onStart { emit(emptySet()) },
        cartViewModel.cartSource.asFlow()
            .map { (it.unwrap() as List<CartItem>?).orEmpty().map { it.imageUriString }.toSet() }
            .onStart { emit(emptySet()) },
        fullscreenPhoto,
    ) { albums, selected, inCart, fullscreen ->
        val album = albums.firstOrNull { it.bucketId == albumId }
        if (album == null) {
            AlbumDetailsNotFound
        } else {
            // The count is the number of this album's photos, not of the whole gallery.
            val images = repository.stateFlow.value.filter { it.bucketId == albumId }.map {
                it.copy(isSelected = it.imageUriString in selected, isAddedToCart = it.imageUriString in inCart)
            }
            AlbumDetailsState.Success(album, images, images.size, fullscreen)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    fun onEvent(event: AlbumDetailsEvent) {
        when (event) {
            is AlbumDetailsEvent.SelectPhoto -> select(event.photo)
            is AlbumDetailsEvent.ShowFullscreenPhoto -> fullscreenPhoto.value = event.photo
            is AlbumDetailsEvent.SelectAllOrDeselectAll -> {
                // Select-all is a no-op unless the screen state is Success.
                val success = state.value as? AlbumDetailsState.Success ?: return
                val allSelected = success.images.all { it.isSelected }
                success.images.filter { it.isSelected == allSelected }.forEach { select(it) }
            }
            // Leaving is the screen's own (its onDone).
            AlbumDetailsBackEvent -> Unit
        }
    }

    /** Selects the photo, or unselects it when it is selected (the cart's selection toggles). */
    private fun select(photo: app.photo.PhotoDomainModel) =
        cartViewModel.addImageToCart(photo.imageUriString, photo.width, photo.height, "albums")
}
