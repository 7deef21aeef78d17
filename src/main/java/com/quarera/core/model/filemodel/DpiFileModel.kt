/*
 * Holds a DPI range as two non-null integers, minDpi and maxDpi, read from JSON.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DpiFileModel(
    @Json(name = "minDpi") val minDpi: Int,
    @Json(name = "maxDpi") val maxDpi: Int
)
