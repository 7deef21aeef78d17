/*
 * Wraps one cart item as a function of a database connection, so it can be run later: id 0 inserts
 * the item through the insert adapter, and any other id hands it to the delete-or-update adapter.
 */
package app.cart.store

class CartItemInsertAction(
    private val dao: CartDesignLoader,
    private val item: app.cart3.CartItemEntity,
    private val id: kotlin.Int
) : (androidx.sqlite.SQLiteConnection) -> kotlin.Unit  {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) {
        when (id) {
            0 -> dao.cartItemInsertAdapter.insert(connection, item)
            else -> dao.cartItemDeleteOrUpdateAdapter.handle(connection, item)
        }
    }
}
