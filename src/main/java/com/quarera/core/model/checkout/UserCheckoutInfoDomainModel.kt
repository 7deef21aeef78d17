/*
 * Carries a buyer's first and last name, phone number, email and optional coupon, with each JSON
 * key pinned to the property's own name.
 */
package com.quarera.core.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCheckoutInfoDomainModel(
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "email") val email: String,
    @Json(name = "coupon") val coupon: String?
)
