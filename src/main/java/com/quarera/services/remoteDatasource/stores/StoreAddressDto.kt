/*
 * Holds a store's address as five required strings, each read from a JSON key of the same name;
 * none may be null or absent.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreAddressDto(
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
