/*
 * Holds a store's postal address as five required strings whose JSON keys match the property
 * names; Moshi pairs it with OrderDetailsStoreAddressDtoJsonAdapter.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsStoreAddressDto(
    @Json(name = "countryCode")
    val countryCode: String,
    @Json(name = "stateCode")
    val stateCode: String,
    @Json(name = "zipCode")
    val zipCode: String,
    @Json(name = "city")
    val city: String,
    @Json(name = "streetAddress")
    val streetAddress: String,
)
