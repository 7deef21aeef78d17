/*
 * Holds a store address as five required strings whose JSON keys match the property names, read by
 * OrderInfoStoreAddressDomainModelJsonAdapter.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoStoreAddressDomainModel(
    @Json(name = "countryCode") val countryCode: String,
    @Json(name = "stateCode") val stateCode: String,
    @Json(name = "zipCode") val zipCode: String,
    @Json(name = "city") val city: String,
    @Json(name = "streetAddress") val streetAddress: String
)
