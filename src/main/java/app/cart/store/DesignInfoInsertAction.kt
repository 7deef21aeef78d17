/*
 * Applies one design info record to a connection when called: id 0 passes it to the
 * delete-or-update adapter's handle, and any other id, negative ones included, inserts it.
 */
package app.cart.store

import app.cart3.CartItemDesignInfoEntity

class DesignInfoInsertAction(
    private val dao: CartDesignLoader,
    private val designInfo: CartItemDesignInfoEntity,
    private val id: kotlin.Int
) : (androidx.sqlite.SQLiteConnection) -> kotlin.Unit {

    override fun invoke(connection: androidx.sqlite.SQLiteConnection) {
        when (id) {
            0 -> dao.designInfoDeleteOrUpdateAdapter.handle(connection, designInfo)
            else -> dao.designInfoInsertAdapter.insert(connection, designInfo)
        }
    }
}
