package app.image.result

import app.image.result.FlingStartAction
import image.Image
import datasource.DataSource
import cache.CacheKey

/** A [FlingStartAction] that represents a successful request. */
data class SuccessResult(
    override val image: Image,
    override val request: ImageRequest,
    val dataSource: DataSource,
    val memoryCacheKey: CacheKey?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean,
) : FlingStartAction
