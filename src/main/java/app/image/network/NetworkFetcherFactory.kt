/*
 * Creates an HTTP image fetcher for http and https requests, handing it helpers shared across
 * requests: a lazy call factory, a lazy disk cache source and a connectivity checker built once,
 * on the first create call, from that call's context. Each request also gets its own lazy view
 * state read from its request context.
 */
package app.image.network

import android.content.Context
import app.image.core.ImageRequest
import app.image.core.RequestContext
import app.image.fetch.Fetcher
import app.image.fetch.FetcherFactory
import app.image.request.RequestOptions
import app.image.util.Uninitialized
import app.providers.ProviderFactory
import kotlin.jvm.functions.Function1
import app.dispatch3.s_2

class NetworkFetcherFactory(callFactory: ProviderFactory) : FetcherFactory {

    val callFactory = lazy(callFactory)
    val diskCacheLazy = lazy(ProviderFactory(5))
    /**
     * Its b field holds the checker factory until first use, and its c field holds
     * Uninitialized.VALUE until the built checker is stored there.
     */
    val connectivityLazy: s_2

    init {
        val factory = ConnectivityCheckerFactory
        val lazyHolder = s_2(7)
        lazyHolder.b = factory
        lazyHolder.c = Uninitialized.VALUE

        this.connectivityLazy = lazyHolder
    }

    override fun create(data: Any?, options: RequestOptions, requestContext: RequestContext): Fetcher? {
        val request = data as ImageRequest
        val scheme = request.scheme
        // Any other scheme yields no fetcher from this factory.
        if (scheme != "http" && scheme != "https") {
            return null
        }
        val url = request.url
        val callFactory = this.callFactory
        // Opcode 0 makes this lazy read the view state from this request's context defaults only
        // when the fetcher asks for it.
        val lazy = lazy(TaskDispatcher(requestContext, 0))
        val diskCacheLazy = this.diskCacheLazy
        val connectivityLazy = this.connectivityLazy
        val context = options.context
        // Create the connectivity checker once, on first use
        var value = connectivityLazy.c
        val unset = Uninitialized.VALUE
        // Double-checked: the unlocked read skips the lock once the checker exists, and the second
        // read under the lock keeps two threads from both invoking the factory; clearing b drops
        // the factory after it has run.
        if (value === unset) {
            synchronized(connectivityLazy) {
                value = connectivityLazy.c
                if (value === unset) {
                    value = (connectivityLazy.b as Function1<in Context?, out Any?>).invoke(context)
                    connectivityLazy.c = value
                    connectivityLazy.b = null
                }
            }
        }
        return HttpImageFetcher(url, options, callFactory, lazy, diskCacheLazy, value as ConnectivityChecker)
    }
}
