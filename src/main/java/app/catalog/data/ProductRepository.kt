package app.catalog.data

import app.catalog.domain.ProductPageDomainModel
import progress.Outcome

/**
 * Product pages as the product details screen reads them: Success with the page, or ErrorFailure
 * when the server answers an error or cannot be reached.
 */
interface ProductRepository {
    suspend fun loadProductPage(productId: String): Outcome<ProductPageDomainModel?>
}
