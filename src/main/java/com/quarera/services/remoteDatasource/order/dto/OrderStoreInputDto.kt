/*
 * Describes a store on an order; address and coordinates are nested required objects, while
 * capabilities and timezone may be null or absent in the JSON.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStoreInputDto(
    @Json(name = "id") val id: String,
    @Json(name = "phoneNumber") val phoneNumber: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "name") val name: String,
    @Json(name = "address") val address: OrderStoreAddressInputDto,
    @Json(name = "coordinates") val coordinates: OrderStoreCoordinatesInputDto,
    @Json(name = "capabilities") val capabilities: OrderStoreCapabilitiesInputDto?,
    @Json(name = "timezone") val timezone: String?,
)
