/*
 * Groups a store's status, address, coordinates and capabilities with a nullable time zone, pickup
 * estimate, opening-hours list and note.
 */
package app.store.model

data class StoreDomainModel(
    val id: String,
    val status: String,
    val timeZone: String?,
    val estimatedPickupTime: Long?,
    val address: StoreAddressDomainModel,
    val coordinates: StoreCoordinatesModel,
    val capabilities: StoreCapabilitiesDomainModel,
    val brand: String,
    val name: String,
    val openingHours: List<OpeningHoursDomainModel>?,
    val note: Double?
)
