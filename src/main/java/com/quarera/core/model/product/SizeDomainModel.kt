/*
 * Holds a minimum and a maximum as Float values, and both are required in JSON.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SizeDomainModel(
    @Json(name = "min")
    val min: Float,
    @Json(name = "max")
    val max: Float,
)
