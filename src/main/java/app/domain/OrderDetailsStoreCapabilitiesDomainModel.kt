/*
 * Wraps a store's product list, whose elements are typed only as Any.
 */
package app.domain

data class OrderDetailsStoreCapabilitiesDomainModel(
    val products: List<Any>
)
