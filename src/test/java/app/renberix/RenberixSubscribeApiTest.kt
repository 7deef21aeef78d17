package app.renberix

import com.quarera.services.remoteDatasource.subscribe.SubscribeDto
import host.TestServer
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

/** The Renberix subscription, through Koin's RenberixSubscribeApi, sent to the replacement server. */
@RunWith(RobolectricTestRunner::class)
class RenberixSubscribeApiTest {

    companion object {
        private val server get() = TestServer.server

        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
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
