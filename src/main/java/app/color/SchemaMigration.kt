/*
 * Applies one Room schema change, chosen by the version field and not by the start and end
 * versions given to Migration. Room passes the open database to migrate during an upgrade between
 * those versions.
 */
package app.color

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SchemaMigration(startVersion: Int, endVersion: Int, val version: Int) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (version) {
            0 -> {
                // Dropping uploadImage discards every stored row, so the table is recreated empty
                // with imagePath as its primary key.
                db.execSQL("DROP TABLE uploadImage")
                db.execSQL("CREATE TABLE uploadImage (imagePath TEXT NOT NULL, storageKey TEXT NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, orientation INTEGER NOT NULL, PRIMARY KEY(imagePath) )")
            }
            1 -> {
                // SQLite only accepts a NOT NULL column added to a table with rows if it has a
                // default, so existing cart items get an empty origin.
                db.execSQL("ALTER TABLE cartItem ADD COLUMN origin TEXT DEFAULT '' NOT NULL")
            }
            2 -> {
                // Rows that already exist are marked uploaded = 1.
                db.execSQL("ALTER TABLE uploadImage ADD COLUMN uploaded INTEGER DEFAULT 1 NOT NULL")
            }
            3 -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS orderLatest (orderLatestId TEXT NOT NULL, PRIMARY KEY(orderLatestId))")
            }
            else -> {
                // Any version outside 0 to 3, negatives included, adds these four border columns,
                // each 0.0 on existing rows.
                db.execSQL("ALTER TABLE cartItem ADD COLUMN product_size_inner_border_min_start REAL DEFAULT 0.0 NOT NULL")
                db.execSQL("ALTER TABLE cartItem ADD COLUMN product_size_inner_border_min_end REAL DEFAULT 0.0 NOT NULL")
                db.execSQL("ALTER TABLE cartItem ADD COLUMN product_size_inner_border_max_start REAL DEFAULT 0.0 NOT NULL")
                db.execSQL("ALTER TABLE cartItem ADD COLUMN product_size_inner_border_max_end REAL DEFAULT 0.0 NOT NULL")
            }
        }
    }
}
