package com.quarera.pelredor.app

import cache.InMemoryCache

/** Decoded images kept in memory. */
class ImageCache(maxSize: Int) {

    val cache = InMemoryCache(maxSize)
}
