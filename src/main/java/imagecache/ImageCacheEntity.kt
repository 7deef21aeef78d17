/*
 * Holds one cached image record: its source URI, where the cache file lives, and its width and
 * height.
 */
package imagecache

data class ImageCacheEntity(
  val originImageUriString: String, val imageCacheUriString: String, val cacheFileName: String,
  val cacheFileDirName: String, val width: Int, val height: Int)
