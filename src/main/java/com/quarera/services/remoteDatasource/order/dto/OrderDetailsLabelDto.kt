/*
 * Holds a product's display labels, a full name and a short name, both required.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsLabelDto(
    @Json(name = "name") val name: String,
    @Json(name = "shortName") val shortName: String,
)
