/*
 * Wraps the list of product strings a store supports.
 */
package app.store.model

data class StoreCapabilitiesDomainModel(
    val products: List<String>
)
