package app.cart5

import android.net.Uri
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import photos.ImageUiModel

suspend fun CartViewModel.prefetchImages(
    favoriteKeys: List<String>,
    callback: MiniGallerySelectionCollector
){
    // A null unwrap result gives an empty selection, so nothing is cached and the callback gets an
    // empty list.
    @Suppress("UNCHECKED_CAST")
    val currentUiState = this.cartState.value.unwrap() as List<ImageUiModel>?
    val removeSelected = currentUiState
        ?.filter { it.isRemoveSelected }
        ?.map { it.imageUriString }
        ?: emptyList()
    @Suppress("UNCHECKED_CAST")
    val currentStateFromCart = (this.cartService as app.cart.CartViewModel).cartSource.value?.unwrap() as List<cart.CartItemDomainModel>? ?: emptyList()
    val initialCartKeys = currentStateFromCart
        .map { cartItem ->
            cartItem.getImageUris(true)
        }
        .flatten()
    // Keeps only selected keys that the cart's items (getImageUris(true)) or favoriteKeys also
    // contain.
    val selectedInCartOrFavorites = removeSelected.filter { it in initialCartKeys || it in favoriteKeys }
    // Warm the image cache for the matching keys first, then for every selected key
    (selectedInCartOrFavorites.toSet() as Iterable<String>).plus(removeSelected).forEach {
        imagesManager.cacheImageUri(Uri.parse(it))
    }
    // coroutineScope returns only after the callback launched on uiDispatcher has finished.
    coroutineScope {
        launch(uiDispatcher) {
            callback.collect(selectedInCartOrFavorites)
        }
    }
}
