/*
 * Holds four required float bounds with the same JSON keys and shape as InnerBorderDomainModel,
 * but as a separate type.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OuterBorderDomainModel(
    @Json(name = "minStart") val minStart: Float,
    @Json(name = "minEnd") val minEnd: Float,
    @Json(name = "maxStart") val maxStart: Float,
    @Json(name = "maxEnd") val maxEnd: Float,
)
