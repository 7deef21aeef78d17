package products

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.product.ProductsDto
import remote.ApiResult
import retrofit2.http.GET

/** The backend's product catalog (no endpoint of it is named in the tree; the replacement server answers this one). */
interface ProductsApi {
    @GET("v1/products")
    suspend fun fetchProducts(): ApiResult<ProductsDto, ErrorDto>
}
