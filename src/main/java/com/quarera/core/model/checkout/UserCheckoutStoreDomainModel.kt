/*
 * Holds a pickup store's id, street, city, state code, zip code and brand, all required strings,
 * plus an optional estimated pickup time stored as a Long.
 */
package com.quarera.core.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCheckoutStoreDomainModel(
    @Json(name = "storeId") val storeId: String,
    @Json(name = "street") val street: String,
    @Json(name = "city") val city: String,
    @Json(name = "stateCode") val stateCode: String,
    @Json(name = "zipCode") val zipCode: String,
    @Json(name = "estimatedPickupTime") val estimatedPickupTime: Long?,
    @Json(name = "brand") val brand: String
)
