/*
 * Applies one crop info record to a connection. Unlike the cart item action, id 0 goes to the
 * delete-or-update adapter and any other id inserts the record.
 */
package app.cart.store

class CropInfoInsertAction(
    private val dao: CartDesignLoader,
    private val cropInfo: app.cart3.CartItemCropInfoEntity,
    private val id: kotlin.Int
) : (androidx.sqlite.SQLiteConnection) -> kotlin.Unit  {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) {
        when (id) {
            0 -> dao.cropInfoDeleteOrUpdateAdapter.handle(connection, cropInfo)
            else -> dao.cropInfoInsertAdapter.insert(connection, cropInfo)
        }
    }
}
