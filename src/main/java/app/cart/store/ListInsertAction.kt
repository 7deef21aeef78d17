/*
 * Applies a list of records to a connection through one of twelve adapters of dao, picked by the
 * id fixed at construction; ids 0 to 10 each select one insert or update adapter. The list is
 * passed on as List<Any?> with no type check here.
 */
package app.cart.store

class ListInsertAction(
    private val dao: CartDesignLoader,
    private val items: kotlin.collections.List<Any?>,
    private val id: kotlin.Int
) : (androidx.sqlite.SQLiteConnection) -> kotlin.Unit  {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) {
        when (id) {
            0 -> dao.pageInfoInsertAdapter.insert(connection, items)
            1 -> dao.assetCropInfoInsertAdapter.insert(connection, items)
            2 -> dao.pageInfoUpdateAdapter.handleMultiple(connection, items)
            3 -> dao.layerPositionInsertAdapter.insert(connection, items)
            4 -> dao.imageLayerUpdateAdapter.handleMultiple(connection, items)
            5 -> dao.layerPositionUpdateAdapter.handleMultiple(connection, items)
            6 -> dao.assetLayerInsertAdapter.insert(connection, items)
            7 -> dao.assetLayerUpdateAdapter.handleMultiple(connection, items)
            8 -> dao.assetCropInfoUpdateAdapter.handleMultiple(connection, items)
            9 -> dao.imageLayerInsertAdapter.insert(connection, items)
            10 -> dao.textLayerInsertAdapter.insert(connection, items)
            else -> dao.textLayerUpdateAdapter.handleMultiple(connection, items)
        }
    }
}
