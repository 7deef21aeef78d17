package products

import com.quarera.core.model.product.ProductsDomainModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Holds the product catalog once it is loaded; the default product is the one marked default. */
class ProductsRepositoryImpl : ProductsRepository, KoinComponent {

    override val products = MutableStateFlow<ProductsDomainModel?>(null)

    /** The app's scope and the backend's catalog, which the main screen refreshes products from. */
    val scope: CoroutineScope by inject()
    val source: ProductsSource by inject()

    override fun defaultProductId(): String =
        requireNotNull(products.value?.products?.firstOrNull { it.default }?.id)
}
