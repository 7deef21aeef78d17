package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The homepage of a catalog: its id and the categories it shows. Both are required.
 */
@JsonClass(generateAdapter = true)
data class CatalogHomepageDto(
    @Json(name = "id") val id: String,
    @Json(name = "categoryHomepages") val categoryHomepages: List<CatalogCategoryHomepageDto>,
)
