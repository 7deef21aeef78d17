/*
 * Holds two required Int bounds, minDpi and maxDpi, mapped directly to JSON names.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DpiDomainModel(
    @Json(name = "minDpi")
    val minDpi: Int,
    @Json(name = "maxDpi")
    val maxDpi: Int,
)
