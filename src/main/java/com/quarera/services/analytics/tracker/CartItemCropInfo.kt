package com.quarera.services.analytics.tracker

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A crop rectangle of a cart item or of an asset layer. All four keys are required.
 */
@JsonClass(generateAdapter = true)
data class CartItemCropInfo(
    @Json(name = "x") val x: Float,
    @Json(name = "y") val y: Float,
    @Json(name = "w") val w: Float,
    @Json(name = "h") val h: Float,
)
