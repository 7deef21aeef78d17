/*
 * Builds a DesignerViewModel from the identifiers and services given to the constructor, and
 * supplies Dispatchers.IO as the view model's last constructor argument.
 */
package app.designer2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.catalog.data.ProductRepository
import cart.CartItemsUseCase
import catalog.CatalogRepository
import customdesigns.DesignRepository
import kotlinx.coroutines.Dispatchers

class DesignerViewModelFactory(
    private val designerId: String?,
    val productId: String,
    val designId: String,
    val productPageId: String,
    val cartItemsUseCase: CartItemsUseCase,
    val designRepository: DesignRepository,
    val catalogRepository: CatalogRepository,
    val productRepository: ProductRepository,
    val designerCapabilitiesService: DesignerCapabilitiesService,
) : ViewModelProvider.Factory {
    private val ioDispatcher = Dispatchers.IO
    /**
     * Returns a DesignerViewModel whatever modelClass asks for. The arguments are passed by
     * position, so their order here must follow the DesignerViewModel constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DesignerViewModel(
            designerId,
            productId,
            designId,
            productPageId,
            cartItemsUseCase,
            designRepository,
            catalogRepository,
            productRepository,
            designerCapabilitiesService,
            ioDispatcher
        ) as T
    }
}
