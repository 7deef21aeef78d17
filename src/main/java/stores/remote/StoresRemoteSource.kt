package stores.remote

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.stores.StoreDto
import com.quarera.services.remoteDatasource.stores.StoresDto
import mapping.toDomainModel
import results.mapResult

/**
 * The stores remote source the store repository (app.coroutine.ApiRepository) calls: one store by
 * id, and the stores around a point, mapped to the domain through DtoMapper, errors alike.
 */
class StoresRemoteSource(private val api: StoresApi) {

    suspend fun request(storeId: String, products: String) =
        api.getStore(storeId, products).mapResult(StoreDto::toDomainModel, ErrorDto::toDomainModel)

    suspend fun requestTriple(latitude: String, longitude: String, products: String) =
        api.getStores(latitude, longitude, products).mapResult(StoresDto::toDomainModel, ErrorDto::toDomainModel)
}
