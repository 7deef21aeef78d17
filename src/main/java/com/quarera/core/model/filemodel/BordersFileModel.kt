/*
 * Maps a JSON object whose optional outer and inner keys may each be null.
 */
package com.quarera.core.model.filemodel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BordersFileModel(
    @Json(name = "outer") val outer: OuterBordersFileModel?,
    @Json(name = "inner") val inner: InnerBordersFileModel?,
)
