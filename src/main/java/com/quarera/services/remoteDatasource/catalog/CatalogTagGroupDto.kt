package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A group of catalog tags. Both fields are required (see CatalogTagGroupDtoJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class CatalogTagGroupDto(
    @Json(name = "id") val id: String,
    @Json(name = "label") val label: String,
)
