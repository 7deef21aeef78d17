package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//  This data class represents one coupon of the coupons list
//  serialized/de-serialized in a format.
//  {
//	"coupons": [
//		{
//			"code": "...",
//			"description": "..."
//		}
//	]
//  }
@JsonClass(generateAdapter = true)
data class CouponVerifyInputDto(
    @Json(name = "code") val code: String,
    @Json(name = "description") val description: String
)
