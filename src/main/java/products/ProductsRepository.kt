package products

import com.quarera.core.model.product.ProductsDomainModel
import kotlinx.coroutines.flow.StateFlow

/** The product catalog (sizes, specs, price tiers); null until it is loaded. */
interface ProductsRepository {

    val products: StateFlow<ProductsDomainModel?>

    fun defaultProductId(): String
}
