/*
 * Flattens one store's address, brand, position and optional hours into a single value, together
 * with its availability and the products it cannot supply.
 */
package app.store.model

data class AvailableStoreDomainModel(
    val storeId: String,
    val street: String,
    val city: String,
    val stateCode: String,
    val zipCode: String,
    val isAvailable: Boolean,
    val unavailableProducts: List<String>,
    val estimatedPickupTime: Long?,
    val brand: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val timeZone: String?,
    val openingHours: OpeningHoursDomainModel?,
    val distance: Double?,
    val note: Double?
)
