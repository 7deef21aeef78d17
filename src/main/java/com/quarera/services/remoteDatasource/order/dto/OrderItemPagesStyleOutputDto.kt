package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are required here; unlike the input DTO, textTransform has no default.
 */
@JsonClass(generateAdapter = true)
data class OrderItemPagesStyleOutputDto(
    @Json(name = "alignment") val alignment: String,
    @Json(name = "textTransform") val textTransform: String
)
