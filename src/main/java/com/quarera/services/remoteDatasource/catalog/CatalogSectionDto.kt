package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A section of a catalog. Every field is required.
 */
@JsonClass(generateAdapter = true)
data class CatalogSectionDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "rank") val rank: Int,
)
