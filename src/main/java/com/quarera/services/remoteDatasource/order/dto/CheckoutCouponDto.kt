/*
 * Moshi-mapped pair of coupon code and description, both required as non-null JSON strings.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutCouponDto(
    @Json(name = "code")
    val code: String,
    @Json(name = "description")
    val description: String,
)
