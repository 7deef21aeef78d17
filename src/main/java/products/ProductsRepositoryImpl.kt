package products

import com.quarera.core.model.product.ProductsDomainModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the product catalog once it is loaded; the default product is the one marked default. */
class ProductsRepositoryImpl : ProductsRepository {

    override val products = MutableStateFlow<ProductsDomainModel?>(null)

    override fun defaultProductId(): String =
        requireNotNull(products.value?.products?.firstOrNull { it.default }?.id)
}
