/*
 * Pairs an id with a status string, both required, as read and written by
 * OrderStatusDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderStatusDto(
    @Json(name = "id")
    public val id: String,
    @Json(name = "status")
    public val status: String
)
