package app.coroutine

import network.toResource
import stores.remote.StoresRemoteSource

/**
 * Each call passes the api result through toResource, with no caching or retry added.
 */
class ApiRepository(val api: StoresRemoteSource) : HttpClient {
  override suspend fun requestPair(param1: String, param2: String) =
    api.request(param1, param2).toResource()

  override suspend fun requestTriple(param1: String, param2: String, param3: String) =
    api.requestTriple(param1, param2, param3).toResource()
}
