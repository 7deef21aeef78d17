/*
 * Carries one checkout line, a required quantity and productId, under the same JSON names.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutItemDto (
    @Json(name = "quantity") val quantity: Int,
    @Json(name = "productId") val productId: String
)
