/*
 * Holds one product page read from JSON: its id, name and description, an optional legal text, and
 * lists of media, format-specific products and tags, each bound to the JSON key named in its Json
 * annotation.
 */
package com.quarera.services.remoteDatasource.catalog

@com.squareup.moshi.JsonClass(generateAdapter = true)
public data class ProductPageDto(
    @com.squareup.moshi.Json(name = "id") val id: String,
    @com.squareup.moshi.Json(name = "name") val name: String,
    @com.squareup.moshi.Json(name = "description") val description: String,
    @com.squareup.moshi.Json(name = "licenseLegalLines") val licenseLegalLines: String?,
    @com.squareup.moshi.Json(name = "media") val media: List<com.quarera.services.remoteDatasource.catalog.ProductPageMediaDto>,
    @com.squareup.moshi.Json(name = "productsWithFormat") val productsWithFormat: List<com.quarera.services.remoteDatasource.catalog.ProductPageProductsWithFormatDto>,
    @com.squareup.moshi.Json(name = "tags") val tags: List<com.quarera.services.remoteDatasource.catalog.ProductPageCatalogTagDto>
)
