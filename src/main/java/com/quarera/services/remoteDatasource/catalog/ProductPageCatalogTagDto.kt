/*
 * Holds three required strings, id, label and type, plus an optional group, each under a JSON key
 * of the same name.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageCatalogTagDto(
    @Json(name = "id") val id: String,
    @Json(name = "label") val label: String,
    @Json(name = "type") val type : String,
    @Json(name = "group") val group: String?,
)
