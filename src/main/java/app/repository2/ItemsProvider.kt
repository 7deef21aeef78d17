package app.repository2

/**
 * The items the store step asks the stores for (StoreViewModel's locationSource): the products of
 * the order, as ItemListSource reads them from the cart.
 */
interface ItemsProvider {
    suspend fun fetchItems(): List<Any>
}
