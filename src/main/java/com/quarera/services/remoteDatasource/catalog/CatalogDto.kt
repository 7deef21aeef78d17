package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A catalog: its sections and the summaries of its categories. Every field is required.
 */
@JsonClass(generateAdapter = true)
data class CatalogDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "sections") val sections: List<CatalogSectionDto>,
    @Json(name = "categories") val categories: List<CatalogCategorySummaryDto>,
)
