/*
 * Wraps a required list of coupon entries under the JSON key coupons.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponsRecoveryInputDto(
  @Json(name = "coupons") val coupons: List<CouponRecoveryInputDto>
)
