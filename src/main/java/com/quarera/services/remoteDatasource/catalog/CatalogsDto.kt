package com.quarera.services.remoteDatasource.catalog

import zs.Json
import zs.JsonClass

/**
 * An empty catalogs list is accepted. Only a missing or null list fails.
 */
@JsonClass(generateAdapter = true)
data class CatalogsDto(
    @param:Json(name = "catalogs")
    val catalogs: List<CatalogsCategoryDto>,
)
