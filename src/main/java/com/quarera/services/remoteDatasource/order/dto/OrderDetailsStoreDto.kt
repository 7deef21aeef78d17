/*
 * Describes a store with required id, phone number, status, brand and name strings and required
 * nested address and coordinates objects; only timezone and capabilities may be null.
 */
package com.quarera.services.remoteDatasource.order.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderDetailsStoreDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "phoneNumber")
    val phoneNumber: String,
    @Json(name = "status")
    val status: String,
    @Json(name = "brand")
    val brand: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "timezone")
    val timezone: String?,
    @Json(name = "address")
    val address: OrderDetailsStoreAddressDto,
    @Json(name = "coordinates")
    val coordinates: OrderDetailsStoreCoordinatesDto,
    @Json(name = "capabilities")
    val capabilities: OrderDetailsStoreCapabilitiesDto?,
)
