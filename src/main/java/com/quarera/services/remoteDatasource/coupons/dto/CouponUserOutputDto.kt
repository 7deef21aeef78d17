/*
 * Holds the coupon owner's email, first name, last name and phone number, each nullable so a user
 * record may carry any subset of them.
 */
package com.quarera.services.remoteDatasource.coupons.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponUserOutputDto(
    @Json(name = "email") val email: String?,
    @Json(name = "firstName") val firstName: String?,
    @Json(name = "lastName") val lastName: String?,
    @Json(name = "phoneNumber") val phoneNumber: String?
)
