package lambdas

import androidx.sqlite.SQLiteConnection

/**
 * Deletes the rows of one cart table that belong to [argument] (an item, design info or layer id);
 * [mode] picks the statement. These are modes 13 to 20 of the merged app.dispatch.DispatchFunction,
 * which hands them here. Each branch touches one table only; rows in related tables stay until
 * their own mode runs. Modes 13, 18 and 20 run the same statement.
 */
class StatementById(val argument: String, val mode: Int) : Function1<SQLiteConnection, Unit> {

    override fun invoke(c: SQLiteConnection) {
        val sql = when (mode) {
            13 -> "DELETE FROM cartItemAssetLayer WHERE layerId = ?"
            14 -> "DELETE FROM cartItemPageInfo WHERE cartCustomDesignInfoId = ?"
            15 -> "DELETE FROM cartItemCropInfo WHERE cartItemId =?"
            16 -> "DELETE FROM assetCropInfo WHERE layerId = ?"
            17 -> "DELETE FROM cartCustomDesignInfo WHERE itemId = ?"
            18 -> "DELETE FROM cartItemAssetLayer WHERE layerId = ?"
            19 -> "DELETE FROM cartItem WHERE itemId =?"
            else -> "DELETE FROM cartItemAssetLayer WHERE layerId = ?"
        }
        val q = c.prepare(sql)
        try {
            q.bindText(1, argument)
            q.step()
        } finally {
            q.close()
        }
    }
}
