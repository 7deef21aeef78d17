package app.imagecache

import android.net.Uri
import app.imagecache.repository.ImageCacheRepository
import app.imagecache.storage.ImageFileStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File
import java.io.InputStream

/**
 * The gallery kit's image cache: files kept by [fileStorage], their source images recorded by
 * [imageCacheRepository]. Both are set by the owner before use.
 */
class ImageCacheHelper {
    lateinit var imageCacheRepository: ImageCacheRepository
    lateinit var fileStorage: ImageFileStorage

    /**
     * Saves a downloaded image to the reorder cache as "<userId>_<baseFileName>.jpg" (without the
     * user part when [userId] is null), running [blockingPre] first.
     *
     * @return the file URI of the saved copy, or null when writing failed
     */
    suspend fun saveStreamToCache(
        input: InputStream,
        userId: String?,
        baseFileName: String,
        blockingPre: () -> Unit,
    ): Uri? =
        withContext(Dispatchers.IO) {
            try {
                blockingPre()
                val fileName = listOfNotNull(userId, baseFileName).joinToString("_") + ".jpg"
                val file = input.use { fileStorage.write(REORDER_DIR, fileName, it) }
                Uri.fromFile(file)
            } catch (e: Throwable) {
                Logger.log("saveStreamToCache: ", e.message, true)
                null
            }
        }

    /**
     * The cached file named by [uriStr], a file URI or a path under the cache root.
     *
     * @return the file, or null when it is not a cached file that exists
     */
    suspend fun loadCachedFile(uriStr: String?): File? =
        withContext(Dispatchers.IO) {
            cachedFile(uriStr)?.takeIf { it.isFile }
        }

    /**
     * The cached copy whose cache URI is [uriStr], looked up in the records.
     *
     * @return the file, or null when no record names it or its file is gone
     */
    suspend fun loadCachedImage(uriStr: String?): File? {
        if (uriStr == null) return null
        val record = imageCacheRepository.lookupCachedUri(uriStr) ?: return null
        return withContext(Dispatchers.IO) {
            fileStorage.file(record.cacheFileDirName, record.cacheFileName).takeIf { it.isFile }
        }
    }

    /** Deletes the cached file named by [uriStr] (a file URI or a path under the cache root). */
    suspend fun deleteCacheFile(uriStr: String) {
        withContext(Dispatchers.IO) {
            cachedFile(uriStr)?.takeIf { it.isFile }?.delete()
        }
    }

    /** Forgets and deletes every cached copy of the directory [dirName]. */
    suspend fun removeCachedImage(dirName: String) {
        imageCacheRepository.clearDirCache(dirName)
        withContext(Dispatchers.IO) {
            fileStorage.deleteNamedEntry(dirName)
        }
    }

    /** The file [uriStr] names inside the cache root, or null when it names none there. */
    private fun cachedFile(uriStr: String?): File? {
        if (uriStr.isNullOrEmpty()) return null
        val uri = Uri.parse(uriStr)
        val file =
            when (uri.scheme) {
                "file" -> uri.path?.let { File(it) }
                null -> File(uriStr).let { if (it.isAbsolute) it else File(fileStorage.root, uriStr) }
                else -> null
            } ?: return null
        return file.takeIf { fileStorage.contains(it) }
    }

    companion object {
        /** Images downloaded for a reorder; emptied once the order is placed. */
        const val REORDER_DIR = "Reorder"
    }
}
