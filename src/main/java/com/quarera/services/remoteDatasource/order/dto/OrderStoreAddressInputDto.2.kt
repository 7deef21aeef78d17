package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All five address fields are required, so a JSON null or a missing key fails parsing instead of
 * yielding an empty string.
 */
@JsonClass(generateAdapter = true)
data class OrderStoreAddressInputDto(
    @Json(name = "countryCode") val countryCode: String,
    @Json(name = "stateCode") val stateCode: String,
    @Json(name = "zipCode") val zipCode: String,
    @Json(name = "city") val city: String,
    @Json(name = "streetAddress") val streetAddress: String,
)
