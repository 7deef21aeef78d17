/*
 * Colour matrix split into four rows, one ColorMatrixComponent per output channel, serialised as a
 * JSON object.
 */
package com.quarera.crop_imageview.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColorMatrixModel(
    @Json(name = "red") val red: ColorMatrixComponent,
    @Json(name = "green") val green: ColorMatrixComponent,
    @Json(name = "blue") val blue: ColorMatrixComponent,
    @Json(name = "alpha") val alpha: ColorMatrixComponent,
)
