/*
 * Catalog category as decoded by Moshi; previewUrl is the only nullable field, and productPages is
 * a list of CatalogCategoryProductPageSummaryDto entries.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogCategoryDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "rank") val rank: Int,
    @Json(name = "previewUrl") val previewUrl: String?,
    @Json(name = "section") val section: String,
    @Json(name = "productPages") val productPages: List<CatalogCategoryProductPageSummaryDto>
)
