/*
 * Holds from, unitPrice and an optional to that defaults to null, so JSON may leave out to.
 */
package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TiersDto(
    @Json(name = "from")
    val from: Int,
    @Json(name = "to")
    val to: Int? = null,
    @Json(name = "unitPrice")
    val unitPrice: Double,
)
