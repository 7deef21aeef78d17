package catalog.remote

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import remote.ApiError
import remote.ApiSuccess
import replacement.server.ReplacementServer

/**
 * The app's own CatalogApi, as Koin provides it (base_url_picta_api, the Moshi converter and the
 * ApiResult call adapter), against the replacement server on the port that setting names.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogApiTest {

    private val server = ReplacementServer.start(ReplacementServer.DEFAULT_PORT)

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun catalogAndProductPageComeFromTheServer() = runBlocking {
        val api = GlobalContext.get().get<CatalogApi>()
        val catalog = (api.getCatalog("main") as ApiSuccess).data!!
        assertEquals(listOf("photo-prints", "canvas"), catalog.categories.map { it.id })
        val page = (api.getProductPage("pp-prints") as ApiSuccess).data!!
        assertEquals("pp-prints", page.id)
        val missing = api.getCatalog("nope") as ApiError
        assertEquals(404, missing.code)
        assertEquals("catalog_not_found", missing.body!!.code)
    }
}
