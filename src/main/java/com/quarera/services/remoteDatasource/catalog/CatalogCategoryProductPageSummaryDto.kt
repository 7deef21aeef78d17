package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A product page as listed in its category. Every field is required.
 */
@JsonClass(generateAdapter = true)
data class CatalogCategoryProductPageSummaryDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "previewUrl") val previewUrl: String,
    @Json(name = "rank") val rank: Int,
)
