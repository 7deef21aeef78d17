package app.retry

import com.quarera.services.remoteDatasource.uploadinfo.UploadInfoDto
import config.ConfigHolder
import host.TestServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import remote.ApiError
import remote.ApiSuccess

/**
 * A photo's upload URL asked through Koin's UploadUrlRepository, the photo put there with the image
 * upload client (ConfigHolder) and read back, on the replacement server on a free port.
 */
@RunWith(RobolectricTestRunner::class)
class UploadUrlRepositoryTest {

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
    fun aPhotoIsUploadedWhereTheServerSays() = runBlocking {
        val koin = GlobalContext.get()
        val photo = byteArrayOf(1, 2, 3, 4)
        val info = (koin.get<UploadUrlRepository>().fetchUploadUrls("abc123", photo.size, "image/jpeg") as ApiSuccess).data as UploadInfoDto
        assertEquals("abc123.jpg", info.storageKey)

        val client = koin.get<ConfigHolder>().client
        val put = Request.Builder().url(info.uploadableUrl).put(photo.toRequestBody("image/jpeg".toMediaType())).build()
        assertEquals(200, client.newCall(put).execute().use { it.code })
        val stored = client.newCall(Request.Builder().url(info.uploadableUrl).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(photo, stored)

        val refused = koin.get<UploadUrlRepository>().fetchUploadUrls("abc123", photo.size, "video/mp4") as ApiError
        assertEquals(400, refused.code)
    }
}
