package app.store.model

/**
 * Where a store stands on the map.
 */
data class StoreCoordinatesModel(
    val latitude: Double,
    val longitude: Double,
)
