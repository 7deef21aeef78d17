/*
 * Holds two required floats, min and max, under JSON keys of the same names.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SizeFileModel(
    @Json(name = "min")
    val min: Float,
    @Json(name = "max")
    val max: Float
)
