/*
 * Holds two image URL strings, and neither may be absent or null in JSON.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogImagesFileModel (
    @Json(name = "headerUrl") val headerUrl: String,
    @Json(name = "previewUrl") val previewUrl: String
)
