package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//  This data class represents the list of coupons to
//  serialized/de-serialized in a format.
//  {
//		"coupons": [
//			{
//				"code": "...",
//				"description": "..."
//			}
//		]
//  }
@JsonClass(generateAdapter = true)
data class CouponsVerifyInputDto(
    @Json(name = "coupons") val coupons: List<CouponVerifyInputDto>
)
