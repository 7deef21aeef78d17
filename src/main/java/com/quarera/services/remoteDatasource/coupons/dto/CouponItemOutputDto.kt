/*
 * Describes one coupon line: a product id, a quantity kept as text, and its list of asset entries.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponItemOutputDto(
    @Json(name = "productId") val productId: String,
    @Json(name = "quantity") val quantity: String,
    @Json(name = "assets") val assets: List<CouponItemAssetsOutputDto>
)
