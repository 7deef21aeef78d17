/*
 * Pairs an email with a phone number under JSON keys of the same names.
 */
package com.quarera.services.remoteDatasource.subscribe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscribeDto(
    @Json(name = "email")
    val email: String,
    @Json(name = "phoneNumber")
    val phoneNumber: String
)
