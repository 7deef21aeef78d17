package app.media2

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Images.ImageColumns
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The gallery's image cache as the app's Koin single builds it (Room's gallery kit database, files under the app's files). */
@RunWith(RobolectricTestRunner::class)
class GalleryRepositoryTest {

    @After
    fun tearDown() = stopKoin()

    private fun png(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    @Test
    fun aReorderImageIsSavedReadBackAndDropped() = runBlocking {
        val repository = GlobalContext.get().get<GalleryRepository>()
        val bytes = png(6, 4)

        val uri = repository.downloadAndSaveImage("http://127.0.0.1/img/a.png", "u1", "1700", ImageStreamProvider { ByteArrayInputStream(bytes) })!!
        assertEquals("u1_1700.jpg", uri.lastPathSegment)
        val photo = repository.getImageFromFile(uri.toString())!!
        assertEquals(6 to 4, photo.width to photo.height)
        assertEquals(bytes.size.toDouble(), photo.size, 0.0)

        // Dropping it forgets its record in the gallery kit database and deletes the file.
        repository.cacheImageUri(uri)
        assertFalse(File(uri.path!!).exists())
        assertNull(repository.getImageFromFile(uri.toString()))
    }

    @Test
    fun aFailedDownloadSavesNothing() = runBlocking {
        val repository = GlobalContext.get().get<GalleryRepository>()
        assertNull(repository.downloadAndSaveImage("http://127.0.0.1/img/b.png", null, "1", ImageStreamProvider { null }))
        val broken = object : InputStream() { override fun read(): Int = throw IOException("reset") }
        assertNull(repository.downloadAndSaveImage("http://127.0.0.1/img/b.png", null, "1", ImageStreamProvider { broken }))
        // A content URI is no cached file.
        assertNull(repository.getImageFromFile(Uri.parse("content://media/external/images/media/1").toString()))
    }

    /** A provider whose one image has no display name. */
    class NamelessPhotos : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(projection!!.map { if (it == ImageColumns.DISPLAY_NAME) null else if (it == ImageColumns.BUCKET_ID) "b" else 4 })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPhotoWithoutDisplayNameIsNotFoundInsteadOfCrashing() {
        Robolectric.setupContentProvider(NamelessPhotos::class.java, "nameless")
        val repository = GlobalContext.get().get<GalleryRepository>()
        assertNull(repository.findImageByUri("content://nameless/images/1"))
    }
}
