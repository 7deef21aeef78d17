/*
 * Top-level coupon record: an id, an optional store id, the owning user, the line items and the
 * coupon string itself.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponOutputDto(
    @Json(name = "id") val id: String,
    @Json(name = "storeId") val storeId: String?,
    @Json(name = "user") val user: CouponUserOutputDto,
    @Json(name = "items") val items: List<CouponItemOutputDto>,
    @Json(name = "coupon") val coupon: String
)
