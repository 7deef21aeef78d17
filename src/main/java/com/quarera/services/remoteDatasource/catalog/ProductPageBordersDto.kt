package com.quarera.services.remoteDatasource.catalog

import moshi.Json
import moshi.JsonClass

/**
 * Either side may be absent or null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ProductPageBordersDto(
    @Json(name = "inner") val inner : ProductPageBorderDto?,
    @Json(name = "outer") val outer : ProductPageBorderDto?,
)
