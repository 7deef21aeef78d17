/*
 * A phone number with an optional country code, mapped to the JSON keys "number" and
 * "country_code".
 */
package com.garvatro.tokenization.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PhoneEntity(
    @Json(name = "number")
    val number: String,
    @Json(name = "country_code")
    val countryCode: String?,
)
