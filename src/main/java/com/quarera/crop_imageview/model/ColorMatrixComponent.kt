/*
 * One row of a colour matrix: weights for red, green, blue and alpha plus an additive offset,
 * stored in JSON as five numbers.
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColorMatrixComponent(
    @Json(name = "red") val red: Float,
    @Json(name = "green") val green: Float,
    @Json(name = "blue") val blue: Float,
    @Json(name = "alpha") val alpha: Float,
    @Json(name = "offset") val offset: Float,
)
