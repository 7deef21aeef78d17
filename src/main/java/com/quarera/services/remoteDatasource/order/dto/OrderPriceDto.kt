/*
 * Holds an order's price breakdown as read from JSON: currency, total, raw total, remaining total
 * and prepaid type are required, while the discounted and prepaid totals may be absent or null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderPriceDto(
    @Json(name = "currency")
    public val currency: String,
    @Json(name = "total")
    public val total: Double,
    @Json(name = "rawTotal")
    public val rawTotal: Double,
    @Json(name = "discountedTotal")
    public val discountedTotal: Double?,
    @Json(name = "prepaidTotal")
    public val prepaidTotal: Double?,
    @Json(name = "remainingTotal")
    public val remainingTotal: Double,
    @Json(name = "prepaidType")
    public val prepaidType: String
)
