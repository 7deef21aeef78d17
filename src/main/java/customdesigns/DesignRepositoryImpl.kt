package customdesigns

import catalog.remote.CatalogApi
import remote.ApiError
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import selection.domain.SelectedItemDomainModel

/**
 * Designs read from the catalog API. No API of the app gives a product page's catalog design or a
 * product's preselected items, so those two answer a failure (the cart then takes its defaults).
 */
class DesignRepositoryImpl(private val catalogApi: CatalogApi) : DesignRepository {

    override suspend fun getCatalogDesign(productPageId: String): Outcome<CatalogDesign> =
        ErrorFailure(UnsupportedOperationException("no catalog design source for $productPageId"), null, null)

    override suspend fun getDesign(designId: String, productId: String): Outcome<Design> =
        when (val result = catalogApi.getWelraNix(designId, productId)) {
            is ApiSuccess -> result.data?.let { Success(Design(it.width, it.height)) }
                ?: ErrorFailure(IllegalStateException("empty design $designId"), null, null)
            is ApiError -> ErrorFailure(IllegalStateException("design $designId: error ${result.code}"), null, result.body)
            is NetworkError -> ErrorFailure(result.error, null, null)
            is UnknownError -> ErrorFailure(result.error ?: IllegalStateException("design $designId"), null, null)
        }

    override suspend fun getProductItems(productId: String): Outcome<List<SelectedItemDomainModel>> =
        ErrorFailure(UnsupportedOperationException("no preselected items source for $productId"), null, null)
}
