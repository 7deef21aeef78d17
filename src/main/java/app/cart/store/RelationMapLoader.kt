/*
 * Binds a dao, a connection and an id so that a relation loader can later be called as a
 * one-argument function that takes only the key map; the id chosen at construction selects which
 * loader runs.
 */
package app.cart.store

// Runs one of the DAO's relation loaders on a chunk of keys.
class RelationMapLoader(
    private val dao: CartDesignLoader,
    private val connection: androidx.sqlite.SQLiteConnection,
    private val id: kotlin.Int
) : kotlin.jvm.functions.Function1<androidx.collection.ArrayMap<kotlin.String, *>, kotlin.Unit>  {
    override fun invoke(tmpMap: androidx.collection.ArrayMap<kotlin.String, *>) {
        when (id) {
            0 -> dao.loadFirstExtraRelation(connection, tmpMap)
            1 -> dao.loadSecondExtraRelation(connection, tmpMap)
            2 -> dao.loadCartItemPageInfos(connection, tmpMap)
            3 -> dao.loadCartItemCropInfos(connection, tmpMap)
            4 -> dao.loadCartCustomDesignInfos(connection, tmpMap)
            5 -> dao.loadCartItemImageLayers(connection, tmpMap)
            6 -> dao.loadCartItemTextLayers(connection, tmpMap)
            else -> dao.loadCartItemAssetLayers(connection, tmpMap)
        }
    }
}
