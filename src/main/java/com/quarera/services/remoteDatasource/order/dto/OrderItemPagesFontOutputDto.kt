/*
 * Describes a font with a required name and size, an optional url and a nested color, each bound
 * to the JSON member of the same name.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesFontOutputDto(
    @Json(name = "name") val name: String,
    @Json(name = "url") val url: String?,
    @Json(name = "size") val size: Float,
    @Json(name = "color") val color: OrderItemPagesFontColorOutputDto,
)
