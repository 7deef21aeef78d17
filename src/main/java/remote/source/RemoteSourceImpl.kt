/*
 * Implements RemoteSource by loading the URL through RemoteClient and converting the result with
 * toResource.
 */
package remote.source

import client.RemoteClient
import resource.Resource
import resource.toResource

class RemoteSourceImpl(
    private val client: RemoteClient
) : RemoteSource {

    override suspend fun fetch(url: String): Resource<String> {
        return client.load(url).toResource()
    }

}
