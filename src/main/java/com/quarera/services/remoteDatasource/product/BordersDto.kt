/*
 * Holds a product's optional outer and inner border settings, and either may be null or absent in
 * JSON.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BordersDto(
    @Json(name = "outer")
    val outer: OuterBorderDto?,
    @Json(name = "inner")
    val inner: InnerBorderDto?,
)
