/*
 * Holds a min and max Float pair, and both keys are required in JSON.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageSizeDto(
    @Json(name = "min") val min: Float,
    @Json(name = "max") val max: Float
)
