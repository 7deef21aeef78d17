package app.cart.store

/**
 * Runs one DAO adapter on the whole list in a single call; the id alone selects which adapter.
 */
class ListInsertAction(
    private val dao: CartDesignLoader,
    private val items: kotlin.collections.List<Any?>,
    private val id: kotlin.Int
) : kotlin.jvm.functions.Function1<androidx.sqlite.SQLiteConnection, kotlin.Unit>  {
    override fun invoke(connection: androidx.sqlite.SQLiteConnection) {
        // Ids 0, 1, 3, 6, 9 and 10 insert. Ids 2, 4, 5, 7, 8 and any other id go through a
        // delete-or-update adapter.
        when (id) {
            0 -> dao.cartCustomDesignInfos.insert(connection, items)
            1 -> dao.secondListInsertAdapter.insert(connection, items)
            2 -> dao.firstListDeleteOrUpdateAdapter.handleMultiple(connection, items)
            3 -> dao.thirdListInsertAdapter.insert(connection, items)
            4 -> dao.secondListDeleteOrUpdateAdapter.handleMultiple(connection, items)
            5 -> dao.thirdListDeleteOrUpdateAdapter.handleMultiple(connection, items)
            6 -> dao.fourthListInsertAdapter.insert(connection, items)
            7 -> dao.fourthListDeleteOrUpdateAdapter.handleMultiple(connection, items)
            8 -> dao.fifthListDeleteOrUpdateAdapter.handleMultiple(connection, items)
            9 -> dao.fifthListInsertAdapter.insert(connection, items)
            10 -> dao.sixthListInsertAdapter.insert(connection, items)
            else -> dao.sixthListDeleteOrUpdateAdapter.handleMultiple(connection, items)
        }
    }
}
