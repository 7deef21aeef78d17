/*
 * Homepage category record decoded by Moshi; all five properties are non-null with no defaults,
 * unlike CatalogCategoryDto, whose previewUrl may be null.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogCategoryHomepageDto(
    @Json(name = "id") val id: String,
    @Json(name = "previewUrl") val previewUrl: String,
    @Json(name = "iconUrl") val iconUrl: String,
    @Json(name = "name") val name: String,
    @Json(name = "rank") val rank: Int,
)
