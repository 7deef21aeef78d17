package app.imagecache.local

import app.gallery.model.ImageCacheDomainModel
import imagecache.ImageCacheDao
import logging.Logger

/**
 * The imageCache rows through their dao. A failing query is logged and reported, never thrown:
 * a lookup then gives null.
 */
class ImageCacheLocalDataSource(private val dao: ImageCacheDao) {

    suspend fun removeCachedUri(uri: String) {
        try {
            dao.deleteByOriginalUri(uri)
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
        }
    }

    internal suspend fun lookupCachedUri(cacheUriString: String): ImageCacheDomainModel? =
        try {
            dao.findByCacheUri(cacheUriString)?.let {
                ImageCacheDomainModel(it.originImageUriString, it.imageCacheUriString, it.cacheFileName, it.cacheFileDirName, it.width, it.height)
            }
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
            null
        }

    suspend fun clearDirCache(dirName: String) {
        try {
            dao.deleteByDirName(dirName)
        } catch (e: Throwable) {
            Logger.log("safeExecute: ", e.message, true)
        }
    }
}
