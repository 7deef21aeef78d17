package app.providers

import androidx.lifecycle.LiveData
import app.catalog.domain.CatalogDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import progress.Outcome

/**
 * The catalog's items together with the products' sizes and prices, as the home screen's product
 * details read them.
 */
interface ProductsService {
    val catalogAndProducts: LiveData<Outcome<Pair<CatalogDomainModel, ProductsDomainModel>>>
}
