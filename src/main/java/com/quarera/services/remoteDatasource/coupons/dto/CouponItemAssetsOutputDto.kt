/*
 * Pairs an optional storage key with a required crop rectangle for one coupon item asset.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponItemAssetsOutputDto(
    @Json(name = "storageKey") val storageKey: String?,
    @Json(name = "crop") val crop: CouponItemAssetCropOutputDto
)
