/*
 * Moshi-mapped checkout request: an item list, an optional coupon code that defaults to null, and
 * the names of supported payment platforms.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutDto(
    @Json(name = "items")
    val items: List<CheckoutItemDto>,
    @Json(name = "coupon")
    val coupon: String? = null,
    @Json(name = "supportedPaymentPlatforms")
    val supportedPaymentPlatforms: List<String>
)
