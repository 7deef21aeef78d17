/*
 * Pairs a coupon code with a description; both are required non-null strings in JSON.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponRecoveryInputDto(
  @Json(name = "code") val code: String,
  @Json(name = "description") val description: String
)
