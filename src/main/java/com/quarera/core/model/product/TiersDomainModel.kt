/*
 * Holds a tier that starts at from, with an optional upper bound to that defaults to null, and a
 * unit price as a Double.
 */
package com.quarera.core.model.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TiersDomainModel(
    @Json(name = "from")
    val from: Int,
    @Json(name = "to")
    val to: Int? = null,
    @Json(name = "unitPrice")
    val unitPrice: Double,
)
