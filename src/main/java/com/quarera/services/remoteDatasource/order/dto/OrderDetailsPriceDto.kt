/*
 * Holds an order's price. currency, total and rawTotal are required, while discountedTotal,
 * prepaidTotal, remainingTotal and prepaidType may be null or absent in the JSON.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsPriceDto(
    @Json(name = "currency") val currency: String,
    @Json(name = "total") val total: Double,
    @Json(name = "rawTotal") val rawTotal: Double,
    @Json(name = "discountedTotal") val discountedTotal: Double?,
    @Json(name = "prepaidTotal") val prepaidTotal: Double?,
    @Json(name = "remainingTotal") val remainingTotal: Double?,
    @Json(name = "prepaidType") val prepaidType: String?,
)
