package app.remote.download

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

/** Files downloaded through Koin's FileDownloadUseCase from the replacement server on a free port. */
@RunWith(RobolectricTestRunner::class)
class FileDownloadUseCaseTest {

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
    fun aDownloadGivesTheFileBytesAndAMissingFileItsStatus() = runBlocking {
        val useCase = GlobalContext.get().get<FileDownloadUseCase>()
        val image = (useCase.download("http://127.0.0.1:${server.port()}/img/pp-prints.png") as ApiSuccess).data!!
        assertEquals("PNG", String(image.use { it.readBytes() }, 1, 3, Charsets.US_ASCII))
        val missing = useCase.download("http://127.0.0.1:${server.port()}/upload/none.jpg") as ApiError
        assertEquals(404, missing.code)
    }
}
