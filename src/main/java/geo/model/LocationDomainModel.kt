/*
 * Holds a location's name with its Coordinates as an immutable value.
 */
package geo.model

data class LocationDomainModel(
    val name: String,
    val coordinates: Coordinates
)
