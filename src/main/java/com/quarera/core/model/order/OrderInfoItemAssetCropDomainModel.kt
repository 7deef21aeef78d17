/*
 * Four required Float values x, y, w and h, each serialised under a JSON key of the same name.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoItemAssetCropDomainModel(
    @Json(name = "x")
    val x: Float,
    @Json(name = "y")
    val y: Float,
    @Json(name = "w")
    val w: Float,
    @Json(name = "h")
    val h: Float
)
