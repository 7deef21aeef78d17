/*
 * Holds one store as it appears in the stores JSON, with nested address, coordinates and
 * capabilities objects.
 */
package com.quarera.services.remoteDatasource.stores

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the properties typed as nullable may be absent or null when its adapter reads them; all the
 * others are required.
 */
@JsonClass(generateAdapter = true)
data class StoreDto(
    @Json(name = "id") val id: String,
    @Json(name = "status") val status: String,
    @Json(name = "estimatedPickupTime") val estimatedPickupTime: Long?,
    @Json(name = "address") val address: StoreAddressDto,
    @Json(name = "coordinates") val coordinates: StoreCoordinatesDto,
    @Json(name = "capabilities") val capabilities: StoreCapabilitiesDto,
    @Json(name = "brand") val brand: String,
    @Json(name = "name") val name: String,
    @Json(name = "timezone") val timeZone: String?,
    @Json(name = "openingHours") val openingHours: List<OpeningHoursDto>?,
    @Json(name = "note") val note: Double?,
)
