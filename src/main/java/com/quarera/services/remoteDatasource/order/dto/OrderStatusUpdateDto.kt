/*
 * Carries a single required status string under the JSON key "status".
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderStatusUpdateDto(
    @Json(name = "status")
    public val status: String
)
