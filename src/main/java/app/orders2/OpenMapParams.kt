/*
 * Carries a store's name, postal address and coordinates so the store can be shown on a map.
 */
package app.orders2

data class OpenMapParams(
    val name: String,
    val street: String,
    val city: String,
    val stateCode: String,
    val zipCode: String,
    val latitude: Double,
    val longitude: Double,
)
