/*
 * Holds a store address as five required strings: country code, state code, zip code, city and
 * street address, each under a JSON key of the same name.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderStoreAddressInputDto(
    @Json(name = "countryCode")
    public val countryCode: String,
    @Json(name = "stateCode")
    public val stateCode: String,
    @Json(name = "zipCode")
    public val zipCode: String,
    @Json(name = "city")
    public val city: String,
    @Json(name = "streetAddress")
    public val streetAddress: String
)
