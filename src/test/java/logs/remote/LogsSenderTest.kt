package logs.remote

import analytics.LogEntry
import app.deviceid.DeviceIdProvider
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import remote.ApiSuccess
import remote.NetworkError
import remote.ResponseCallAdapterFactory
import replacement.server.ReplacementServer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The app's logs, through LogsApi and the app's call adapter, to the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LogsSenderTest {

    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun sender(port: Int) = LogsSender(
        Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
            .addCallAdapterFactory(ResponseCallAdapterFactory(0))
            .addConverterFactory(MoshiConverterFactory.create())
            .build().create(LogsApi::class.java),
        GlobalContext.get().get<DeviceIdProvider>()
    )

    @Test
    fun logsReachTheServerAndAFailedSendIsReturned() = runBlocking {
        val entry = LogEntry("1", "order_placed", 1_700_000_000_000L, mapOf("orderId" to "o-1", "items" to 3.0))
        assertTrue(sender(server.port()).sendLogs(listOf(entry)) is ApiSuccess)
        val kept = server.shop().logs().single()
        assertEquals("order_placed", kept.event)
        assertEquals(mapOf("orderId" to "o-1", "items" to 3.0), kept.value)

        val gone = ReplacementServer.start(0).also { it.stop() }.port()
        assertTrue(sender(gone).sendLogs(listOf(entry)) is NetworkError)
    }
}
