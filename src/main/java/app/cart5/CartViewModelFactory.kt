/*
 * Supplies CartViewModel to ViewModelProvider, with Dispatchers.Main as the default for UI work
 * and Dispatchers.IO for background work.
 */
package app.cart5

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.cart.CartOps
import app.media2.GalleryRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Factory for [CartViewModel].
 */
class CartViewModelFactory(
    private val imagesManager: GalleryRepository,
    private val cartService: CartOps,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, so every requested class gets a CartViewModel, and the
        // unchecked cast fails only where the caller uses the result as another type.
        @Suppress("UNCHECKED_CAST")
        return CartViewModel(
            imagesManager,
            cartService,
            uiDispatcher,
            ioDispatcher
        ) as T
    }
}
