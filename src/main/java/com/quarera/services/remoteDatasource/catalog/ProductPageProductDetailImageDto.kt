/*
 * Holds one detail image's url and integer position, both required when read from JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageProductDetailImageDto(
    @Json(name = "url")
    val url: String,
    @Json(name = "position")
    val position: Int
)
