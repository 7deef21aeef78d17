/*
 * Moshi-mapped price line for one product: an id, an integer quantity and three Float amounts, of
 * which only discountedTotal may be null or absent.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutDetailedPriceDto(
    @Json(name = "productId")
    val productId: String,
    @Json(name = "quantity")
    val quantity: Int,
    @Json(name = "discountedTotal")
    val discountedTotal: Float?,
    @Json(name = "total")
    val total: Float,
    @Json(name = "rawTotal")
    val rawTotal: Float
)
