/*
 * Pairs an optional inner border with an optional outer one; either may be null or absent in JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageBordersDto(
    @Json(name = "inner") val inner : ProductPageBorderDto?,
    @Json(name = "outer") val outer : ProductPageBorderDto?,
)
