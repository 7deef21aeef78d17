package app.pdfupload2

import app.pdfapi.PdfApi
import app.pdfupload.PdfFileInfo
import app.pdfupload.UploadPdfDomainModel
import host.TestServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The PDFs of a design's text layers uploaded through the app's definitions against the replacement server: each
 * gets an upload URL for its md5, is put there and its record saved with the storage key (one with no uri is dropped);
 * once the order is placed the records go.
 */
@RunWith(RobolectricTestRunner::class)
class PdfUploadRepositoryTest {

    companion object {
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
    fun aLayersPdfIsUploadedAndRecordedThenClearedWithTheOrder() {
        val pdf = File.createTempFile("textView", ".pdf").apply { writeText("%PDF-1.4 Happy birthday"); deleteOnExit() }
        val repository = GlobalContext.get().get<PdfUploadRepository>()
        val api = GlobalContext.get().get<PdfApi>()
        fun records() = runBlocking { api.fetchPdfs().unwrap() as List<UploadPdfDomainModel> }

        repository.uploadPdfs(listOf(PdfFileInfo("file:${pdf.path}", "design-1", "layer-1"), PdfFileInfo("", "design-1", "layer-2")))
        val deadline = System.currentTimeMillis() + 10_000
        while (records().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val record = records().single()
        assertEquals(listOf("file:${pdf.path}", "design-1", "layer-1", true), listOf(record.uri, record.designInfoId, record.layerId, record.uploaded))
        assertTrue(record.storageKey, record.storageKey.isNotEmpty())
        runBlocking { repository.clearPdfCache() }
        assertEquals(emptyList<UploadPdfDomainModel>(), records())
    }
}
