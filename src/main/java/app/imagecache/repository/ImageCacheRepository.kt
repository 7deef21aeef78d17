package app.imagecache.repository

import app.gallery.model.ImageCacheDomainModel
import app.imagecache.local.ImageCacheLocalDataSource

/**
 * Records of cached image copies: which source image a cached file stands for.
 */
class ImageCacheRepository(private val localDataSource: ImageCacheLocalDataSource) {

    /** Forgets the cached copies of the source image [uriStr]. */
    suspend fun removeCachedUri(uriStr: String) = localDataSource.removeCachedUri(uriStr)

    /** The record of the cached copy [cacheUriStr], or null. */
    internal suspend fun lookupCachedUri(cacheUriStr: String): ImageCacheDomainModel? =
        localDataSource.lookupCachedUri(cacheUriStr)

    /** Forgets every cached copy of the directory [dirName]. */
    suspend fun clearDirCache(dirName: String) = localDataSource.clearDirCache(dirName)
}
