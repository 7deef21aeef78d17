package app.repository

import analytics.LogEntry
import app.deviceid.DeviceIdProvider
import kotlinx.coroutines.runBlocking
import logs.remote.LogsApi
import logs.remote.LogsSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import progress.ErrorFailure
import progress.Success
import remote.ResponseCallAdapterFactory
import replacement.server.ReplacementServer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The analytics log store: entries wait until an upload reaches the server, as the app's module builds it. */
@RunWith(RobolectricTestRunner::class)
class AppRepositoryImplTest {

    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun repository(port: Int) = AppRepositoryImpl(
        LogsSender(
            Retrofit.Builder().baseUrl("http://127.0.0.1:$port/api/")
                .addCallAdapterFactory(ResponseCallAdapterFactory(0))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(LogsApi::class.java),
            GlobalContext.get().get<DeviceIdProvider>()
        )
    )

    @Test
    fun savedEntriesAreSentOnceAndKeptWhenTheSendFails() = runBlocking {
        val gone = ReplacementServer.start(0).also { it.stop() }.port()
        val offline = repository(gone)
        offline.saveLog(LogEntry("1", "app_open", 1L, mapOf("screen" to "Cart")))
        assertTrue(offline.uploadLogs() is ErrorFailure<*>)

        val online = repository(server.port())
        online.saveLog(LogEntry("1", "app_open", 1L, mapOf("screen" to "Cart")))
        online.saveLog(LogEntry("2", "ui_tabBar_elementTapped", 2L, mapOf("willNavigate" to true)))
        assertTrue(online.uploadLogs() is Success<*>)
        assertTrue(online.uploadLogs() is Success<*>)
        assertEquals(listOf("app_open", "ui_tabBar_elementTapped"), server.shop().logs().map { it.event })
        assertEquals(mapOf("willNavigate" to true), server.shop().logs()[1].value)
    }
}
