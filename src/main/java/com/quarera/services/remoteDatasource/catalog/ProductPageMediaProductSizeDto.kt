/*
 * Holds a size range as two non-null floats from the keys min and max.
 */
package com.quarera.services.remoteDatasource.catalog

@com.squareup.moshi.JsonClass(generateAdapter = true)
public data class ProductPageMediaProductSizeDto(
    @com.squareup.moshi.Json(name = "min") val min: Float,
    @com.squareup.moshi.Json(name = "max") val max: Float
)
