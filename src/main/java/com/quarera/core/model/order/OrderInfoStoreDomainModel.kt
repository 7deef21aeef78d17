/*
 * Describes a store with four required strings, a required nested address and coordinates, and
 * optional capabilities and timezone. Its JSON keys equal the property names, and only
 * capabilities and timezone may be null or absent.
 */
package com.quarera.core.model.order

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfoStoreDomainModel(
    @Json(name = "id") val id: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "name") val name: String,
    @Json(name = "address") val address: OrderInfoStoreAddressDomainModel,
    @Json(name = "coordinates") val coordinates: OrderInfoStoreCoordinatesDomainModel,
    @Json(name = "capabilities") val capabilities: OrderInfoStoreCapabilitiesDomainModel?,
    @Json(name = "timezone") val timezone: String?
)
