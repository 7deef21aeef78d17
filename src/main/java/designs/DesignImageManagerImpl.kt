package designs

import android.content.Context
import android.net.Uri
import app.cart3.UploadImageEntity
import app.cart.store.UploadImageDao
import java.io.File
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.Logger

/** Design images downloaded into the app's files folder; imported images are looked up in the uploadImage table. */
class DesignImageManagerImpl(context: Context, private val uploadImages: UploadImageDao) : DesignImageManager {

    override val storage: ImageStorage = FileImageStorage(context.filesDir)

    override suspend fun downloadImage(url: String?, fileName: String, folder: String, onError: (Throwable) -> Unit): Uri? =
        try {
            withContext(Dispatchers.IO) {
                URL(requireNotNull(url) { "no image url" }).openStream().use { storage.saveStream(it, fileName, folder, onError) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
            null
        }

    override fun onSaveError(error: Throwable) {
        Logger.log("saveImage: ${error.message}", true)
    }

    // The upload DAO's query blocks, and Room refuses it on the main thread, where the cart adds
    // its items: it runs on the IO dispatcher.
    override fun findDesignInfo(imageUri: String): UploadImageEntity? =
        runBlocking(Dispatchers.IO) { uploadImages.findByImageUris(listOf(imageUri)).firstOrNull() }

    // Uploads report the image uri as the photo id
    override fun photoIdFor(imageUri: String): String = imageUri
}

/** Saves streams as files under [root]/<folder>/<fileName>. */
class FileImageStorage(private val root: File) : ImageStorage {

    override suspend fun saveStream(input: InputStream, fileName: String, folder: String, onError: (Throwable) -> Unit): Uri? =
        try {
            withContext(Dispatchers.IO) {
                val dir = File(root, folder).apply { mkdirs() }
                val file = File(dir, fileName)
                file.outputStream().use { input.copyTo(it) }
                Uri.fromFile(file)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
            null
        }
}
