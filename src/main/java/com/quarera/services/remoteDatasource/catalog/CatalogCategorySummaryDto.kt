package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A category as listed in its catalog. Only previewUrl may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class CatalogCategorySummaryDto(
    @Json(name = "id") val id: String,
    @Json(name = "section") val section: String,
    @Json(name = "name") val name: String,
    @Json(name = "previewUrl") val previewUrl: String?,
    @Json(name = "rank") val rank: Int,
)
