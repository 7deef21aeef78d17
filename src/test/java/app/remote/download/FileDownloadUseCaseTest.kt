package app.remote.download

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

/** Files downloaded through Koin's FileDownloadUseCase from the replacement server on a free port. */
@RunWith(RobolectricTestRunner::class)
class FileDownloadUseCaseTest {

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
    fun aDownloadGivesTheFileBytesAndAMissingFileItsStatus() = runBlocking {
        val useCase = GlobalContext.get().get<FileDownloadUseCase>()
        val image = (useCase.download("http://127.0.0.1:${server.port()}/img/pp-prints.png") as ApiSuccess).data!!
        assertEquals("PNG", String(image.use { it.readBytes() }, 1, 3, Charsets.US_ASCII))
        val missing = useCase.download("http://127.0.0.1:${server.port()}/upload/none.jpg") as ApiError
        assertEquals(404, missing.code)
    }
}
