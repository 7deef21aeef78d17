/*
 * Holds one catalog category as a required string id and name, stored under the same JSON keys.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogsCategoryDto(
    @param:Json(name = "id")
    val id: String,
    @param:Json(name = "name")
    val name: String,
)
