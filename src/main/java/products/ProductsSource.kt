package products

import com.quarera.core.model.product.ProductsDomainModel
import com.quarera.services.remoteDatasource.common.ErrorDto
import com.squareup.moshi.Moshi
import keyvaluestorage.KeyValueStorage
import logging.LogHelper
import mapping.toDomainModel
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import remote.ApiError
import remote.ApiResult
import remote.ApiSuccess
import remote.NetworkError
import remote.UnknownError
import results.mapResult

/**
 * The product catalog from the backend (the body app.tasks.SuspendWorker kind 4 holds in compiled
 * form): a fetched catalog is also kept in storage under "products_key".
 */
class ProductsSource(val api: ProductsApi, val storage: KeyValueStorage) {

    suspend fun getProducts(): Outcome<ProductsDomainModel> {
        val result = api.fetchProducts().mapResult({ it.toDomainModel() }, { it: ErrorDto -> it })
        if (result is ApiSuccess) {
            try {
                // A null payload throws here and is logged; the result is still returned below.
                val products = requireNotNull(result.data)
                val adapter = Moshi.Builder().build().adapter(ProductsDomainModel::class.java)
                var json: String? = null
                try {
                    json = adapter.toJson(products)
                } catch (e: Throwable) {
                }
                // If serialization fails, an empty string is stored, replacing any earlier cached
                // products.
                storage.put("products_key", json ?: "", String::class)
            } catch (e: Throwable) {
                LogHelper.log("safeExecute: ", e.message, true)
            }
        }
        return result.toOutcome()
    }

    private fun ApiResult<ProductsDomainModel, *>.toOutcome(): Outcome<ProductsDomainModel> = when (this) {
        is ApiSuccess -> data?.let { Success(it) } ?: ErrorFailure(IllegalStateException("empty products"), null, null)
        is ApiError -> ErrorFailure(IllegalStateException("products: error $code"), null, body)
        is NetworkError -> ErrorFailure(error, null, null)
        is UnknownError -> ErrorFailure(error ?: IllegalStateException("products"), null, null)
    }
}
