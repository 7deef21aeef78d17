/*
 * Wraps the required list of categories stored under the JSON key "catalogs".
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogsDto(
    @param:Json(name = "catalogs")
    val catalogs: List<CatalogsCategoryDto>,
)
