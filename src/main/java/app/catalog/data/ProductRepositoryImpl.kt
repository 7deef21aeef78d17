package app.catalog.data

import app.catalog.domain.ProductPageDomainModel
import catalog.remote.CatalogRepository
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import remote.ApiError
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError

/**
 * Product pages read through the backend's CatalogRepository (the id is the page's key); an error
 * answer becomes ErrorFailure carrying the error body.
 */
class ProductRepositoryImpl(private val remote: CatalogRepository) : ProductRepository {

    override suspend fun loadProductPage(productId: String): Outcome<ProductPageDomainModel?> =
        when (val result = remote.fetchProductPage(productId)) {
            is ApiSuccess -> Success(result.data)
            is ApiError -> ErrorFailure(IllegalStateException("product page $productId: error ${result.code}"), null, result.body)
            is NetworkError -> ErrorFailure(result.error, null, null)
            is UnknownError -> ErrorFailure(result.error ?: IllegalStateException("product page $productId"), null, null)
        }
}
