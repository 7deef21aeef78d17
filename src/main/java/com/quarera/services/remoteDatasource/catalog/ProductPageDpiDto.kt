/*
 * Holds two required Int values, minDpi and maxDpi, under JSON keys of the same names.
 */
package com.quarera.services.remoteDatasource.catalog

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPageDpiDto(
    @Json(name = "minDpi") val minDpi: Int,
    @Json(name = "maxDpi") val maxDpi: Int,
)
