/*
 * Fetches a URL's content as a String wrapped in a Resource.
 */
package remote.source

import resource.Resource

interface RemoteSource {
    suspend fun fetch(url: String): Resource<String>
}
