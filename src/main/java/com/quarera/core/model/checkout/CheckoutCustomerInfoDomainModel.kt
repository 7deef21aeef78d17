/*
 * Holds a checkout customer's name, phone number and email as four required strings that Moshi
 * maps to and from JSON.
 */
package com.quarera.core.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckoutCustomerInfoDomainModel(
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "email") val email: String
)
