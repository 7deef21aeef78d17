/*
 * Holds a store's postal address fields, none of them nullable.
 */
package app.store.model

data class StoreAddressDomainModel(
    val countryCode: String,
    val stateCode: String,
    val zipCode: String,
    val city: String,
    val streetAddress: String
)
