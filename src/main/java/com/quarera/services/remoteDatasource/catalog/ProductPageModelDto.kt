/*
 * Holds a required url and an optional name from JSON keys url and name.
 */
package com.quarera.services.remoteDatasource.catalog

@com.squareup.moshi.JsonClass(generateAdapter = true)
public data class ProductPageModelDto(
    @com.squareup.moshi.Json(name = "url") val url: String,
    @com.squareup.moshi.Json(name = "name") val name: String?
)
