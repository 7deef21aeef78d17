package app.renberix

import com.quarera.services.remoteDatasource.subscribe.SubscribeDto
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import remote.ApiError
import remote.ApiSuccess
import replacement.server.ReplacementServer

/** The Renberix subscription, through Koin's RenberixSubscribeApi, sent to the replacement server. */
@RunWith(RobolectricTestRunner::class)
class RenberixSubscribeApiTest {

    companion object {
        private lateinit var server: ReplacementServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ReplacementServer.start(0)
            System.setProperty("base_url_picta_api", "http://127.0.0.1:${server.port()}/api/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("base_url_picta_api")
            server.stop()
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSubscriptionIsKeptAndABadEmailRefused() = runBlocking {
        val api = GlobalContext.get().get<RenberixSubscribeApi>()
        assertEquals(ApiSuccess(Unit), api.subscribe(SubscribeDto("ann@example.com", "555-0199")))
        assertEquals(SubscribeDto("ann@example.com", "555-0199"), server.shop().subscriptions().values.single())

        assertEquals(ApiError("invalid email ann", 400), api.subscribe(SubscribeDto("ann", "555-0199")))
    }
}
