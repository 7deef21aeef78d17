package app.providers

import androidx.lifecycle.LiveData
import app.products.ProductCatalogDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import progress.Outcome

/**
 * The product pages of the catalog together with the products' sizes and prices, as the home
 * screen's product details read them.
 */
interface ProductsService {
    val catalogAndProducts: LiveData<Outcome<Pair<ProductCatalogDomainModel, ProductsDomainModel>>>
}
