/*
 * Holds the email and phone number a subscription carries, mapped to same-named JSON keys.
 */
package com.quarera.core.model.subscribe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribeDomainModel(
    @Json(name = "email") val email: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
)
