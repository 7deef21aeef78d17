package app.store.model

/**
 * The stores of one stores answer, in the server's order.
 */
data class StoreList(
    val stores: List<StoreDomainModel>
)
