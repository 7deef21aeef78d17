package tables

import androidx.sqlite.SQLiteConnection

/**
 * Empties one table of the cart DAO (CartDesignLoader.clearAndRefresh); [kind] picks the table.
 * These are kinds 11 and 13 to 20 of the merged app.catalog.SwitchFunction, which hands them here.
 * Each DELETE is prepared, stepped once and closed in finally, so the statement is released even
 * when step throws. With no WHERE clause, every row of the table is removed.
 */
class TableStatement(val kind: Int) : Function1<SQLiteConnection, Unit> {

    override fun invoke(p1: SQLiteConnection) {
        val sql = when (kind) {
            11 -> "DELETE FROM cartItemPageInfo"
            13 -> "DELETE FROM layerPosition"
            14 -> "DELETE FROM cartItem"
            15 -> "DELETE FROM assetCropInfo"
            16 -> "DELETE FROM cartItemAssetLayer"
            17 -> "DELETE FROM cartItemImageLayer"
            18 -> "DELETE FROM cartCustomDesignInfo"
            19 -> "DELETE FROM cartItemTextLayer"
            else -> "DELETE FROM cartItemCropInfo"
        }
        p1.prepare(sql).let { try { it.step() } finally { it.close() } }
    }
}
