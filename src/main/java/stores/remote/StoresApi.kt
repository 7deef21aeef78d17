package stores.remote

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.stores.StoreDto
import com.quarera.services.remoteDatasource.stores.StoresDto
import remote.ApiResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's stores: those around a point, and one store by id. The products are the ids of
 * what is ordered, comma separated (the store repository joins them).
 */
interface StoresApi {

    @GET("v1/stores")
    suspend fun getStores(
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String,
        @Query("products") products: String
    ): ApiResult<StoresDto, ErrorDto>

    @GET("v1/stores/{storeId}")
    suspend fun getStore(
        @Path("storeId") storeId: String,
        @Query("products") products: String
    ): ApiResult<StoreDto, ErrorDto>
}
