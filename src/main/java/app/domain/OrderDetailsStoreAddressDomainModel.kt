/*
 * Holds a store's address as five plain strings, all required.
 */
package app.domain

data class OrderDetailsStoreAddressDomainModel(
    val countryCode: String,
    val stateCode: String,
    val zipCode: String,
    val city: String,
    val streetAddress: String,
)
