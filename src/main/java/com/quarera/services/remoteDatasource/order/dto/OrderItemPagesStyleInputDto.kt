/*
 * Holds alignment and textTransform for JSON through Moshi; textTransform falls back to its
 * declared default when the key is absent.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderItemPagesStyleInputDto(
    @Json(name = "alignment") val alignment: String,

    @Json(name = "textTransform") val textTransform: String = ""
)
