package app.cart5

import android.net.Uri
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun CartViewModel.prefetchImages(
    favoriteKeys: List<String>,
    callback: MiniGallerySelectionCollector
){
    // A null unwrap result gives an empty selection, so nothing is cached and the callback gets an
    // empty list.
    val currentUiState = this.cartState.value.unwrap()
    val removeSelected = currentUiState
        ?.filter { it.isRemoveSelected }
        ?.map { it.imageUriString }
        ?: emptyList()
    val currentStateFromCart = this.cartService.cartSource.value?.unwrap() ?: emptyList()
    val initialCartKeys = currentStateFromCart
        .map { cartItem ->
            cartItem.imageKeys(true)
        }
        .flatten()
    // Keeps only selected keys that the cart's items (imageKeys(true)) or favoriteKeys also
    // contain.
    val selectedInCartOrFavorites = removeSelected.filter { it in initialCartKeys || it in favoriteKeys }
    // Warm the image cache for the matching keys first, then for every selected key
    (selectedInCartOrFavorites.toSet() as Iterable<String>).plus(removeSelected).forEach {
        imagesManager.cacheImageUri(Uri.parse(it))
    }
    // coroutineScope returns only after the callback launched on uiDispatcher has finished.
    coroutineScope {
        launch(uiDispatcher) {
            callback(selectedInCartOrFavorites)
        }
    }
}
