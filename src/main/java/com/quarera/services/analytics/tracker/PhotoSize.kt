/*
 * Width and height as non-null Ints. The data class compares and hashes instances by both values.
 */
package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoSize(@Json(name = "width")
                     val width: Int,
                     @Json(name = "height")
                     val height: Int)
