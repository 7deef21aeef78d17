package app.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.cart3.OrderLatestEntity

/**
 * Delete/update adapter for several entities; [adapterType] selects the table and the entity
 * type. Only type 11 (the orderLatest DAO's delete) is written so far; the cart DAO's types 1 to
 * 10 (CartDesignLoader) come with it.
 */
class EntityStatementAdapter(val adapterType: Int) : EntityDeleteOrUpdateAdapter<Any>() {

    // The owner is not kept.
    constructor(owner: Any?, adapterType: Int) : this(adapterType)

    override fun createQuery(): String = when (adapterType) {
        11 -> "DELETE FROM `orderLatest` WHERE `orderLatestId` = ?"
        else -> throw IllegalArgumentException("No statement for adapter type $adapterType")
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (adapterType) {
            11 -> statement.bindText(1, (entity as OrderLatestEntity).orderId)
            else -> throw IllegalArgumentException("No binder for adapter type $adapterType")
        }
    }
}
