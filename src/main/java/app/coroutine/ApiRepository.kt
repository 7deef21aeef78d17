/*
 * Adapts StoresRemoteSource to StoreRepository by forwarding each request's arguments unchanged
 * and converting the raw result with toResource.
 */
package app.coroutine

import network.toResource
import stores.remote.StoresRemoteSource

class ApiRepository(val api: StoresRemoteSource) : StoreRepository {
  override suspend fun requestPair(storeId: String, products: String) =
    api.request(storeId, products).toResource()

  override suspend fun requestTriple(latitude: String, longitude: String, products: String) =
    api.requestTriple(latitude, longitude, products).toResource()
}
