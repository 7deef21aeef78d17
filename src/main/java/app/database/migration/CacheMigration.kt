/*
 * Applies one schema step to the app's Room-managed SQLite database for each instance. Room calls
 * migrate with the open database, and the variant fixed at construction, not the version pair,
 * picks a fixed list of SQL statements that run in order through execSQL. Steps add columns,
 * create or drop tables, delete rows, or rebuild a table by create, copy, drop and rename where
 * SQLite cannot alter it in place. No state is kept between calls, and each statement assumes the
 * schema left by earlier steps, so a statement that meets a missing table or an existing column
 * throws and stops the migration.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One class covers many schema steps. The version pair goes to Migration, and variant alone picks
 * which SQL runs. Any variant without its own branch, including negatives and values above 28,
 * falls to the last branch.
 */
class CacheMigration(
    startVersion: Int,
    endVersion: Int,
    val variant: Int,
) : Migration(startVersion, endVersion) {

    /**
     * Runs one branch's statements in source order with no checks between them. The first execSQL
     * that throws ends migrate with that exception, and the rest of the branch never runs. Nothing
     * here changes the version number: Room moves the database from startVersion to endVersion
     * after migrate returns, then compares the result with the schema its entities expect.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        when (this.variant) {
            0 -> {
                // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given.
                // DEFAULT 0 lets every existing row take 0 for width here, and for height below.
                val sql = "ALTER TABLE imageCache ADD COLUMN imageWidth INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql)
                val sql2 = "ALTER TABLE imageCache ADD COLUMN imageHeight INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql2)
            }
            1 -> {
                // Empties the cache rows but keeps the table and its columns, so later steps that
                // expect imageCache still find it.
                val sql = "DELETE FROM imageCache"
                db.execSQL(sql)
            }
            2 -> {
                // SQLite cannot change a table's primary key in place, so this branch rebuilds
                // imageCache: create the new shape, copy the rows, drop the old table, then
                // rename. The new key is the pair (originalImageUri, imageCacheFileDirName), so
                // the same URI may appear once for each directory name.
                val sql =
                    "CREATE TABLE new_imageCache (" + "\n" + "    originalImageUri TEXT NOT NULL," + "\n" + "    imageCacheUri TEXT NOT NULL," + "\n" + "    imageCacheFileName TEXT NOT NULL," + "\n" + "    imageCacheFileDirName TEXT NOT NULL," + "\n" + "    imageWidth INTEGER NOT NULL," + "\n" + "    imageHeight INTEGER NOT NULL," + "\n" + "    PRIMARY KEY (originalImageUri, imageCacheFileDirName)" + "\n" + ")"

                db.execSQL(sql)
                val sql2 =
                    "INSERT INTO new_imageCache (" + "\n" + "    originalImageUri," + "\n" + "    imageCacheUri," + "\n" + "    imageCacheFileName," + "\n" + "    imageCacheFileDirName," + "\n" + "    imageWidth," + "\n" + "    imageHeight" + "\n" + ")" + "\n" + "SELECT " + "\n" + "    originalImageUri," + "\n" + "    imageCacheUri," + "\n" + "    imageCacheFileName," + "\n" + "    imageCacheFileDirName," + "\n" + "    imageWidth," + "\n" + "    imageHeight" + "\n" + "FROM imageCache"

                // Copies every row column by column. If two old rows share both key values, or a
                // copied column holds NULL, the insert hits a constraint and throws before the old
                // table is dropped.
                db.execSQL(sql2)
                // The drop has to come before the rename below, because renaming onto a name that
                // is still taken fails.
                val sql3 = "DROP TABLE imageCache"
                db.execSQL(sql3)
                val sql4 = "ALTER TABLE new_imageCache RENAME TO imageCache"

                db.execSQL(sql4)
            }
            3 -> {
                // IF NOT EXISTS makes this a no-op when preselectedItems already exists, and an
                // existing table keeps whatever columns it had.
                val sql =
                    "CREATE TABLE IF NOT EXISTS preselectedItems(id TEXT NOT NULL, imagePath TEXT NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, timestamp INTEGER NOT NULL, origin TEXT NOT NULL, PRIMARY KEY(id))"

                db.execSQL(sql)
            }
            4 -> {
                // orderId alone is the key, so the table holds at most one status row per order.
                val sql =
                    "CREATE TABLE IF NOT EXISTS orderState (orderId TEXT NOT NULL, orderStatus TEXT NOT NULL, PRIMARY KEY(orderId)) "

                db.execSQL(sql)
            }
            // Even with no statements, this branch lets the object stand for its version pair, so
            // Room can pass this step with no schema change.
            5 ->{
                // No schema changes for this version step.
            }
            6 -> {
                // The table is dropped and recreated rather than altered, so every stored row is
                // discarded. Without IF EXISTS, the drop throws if uploadImage is absent.
                val sql = "DROP TABLE uploadImage"
                db.execSQL(sql)

                // The old rows are already gone at this point, so the DEFAULT 1 on uploaded
                // applies only to later inserts that leave the column out.
                val sql2 =
                    "CREATE TABLE uploadImage  (imagePath TEXT NOT NULL, storageKey TEXT NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, orientation INTEGER NOT NULL, uploaded INTEGER DEFAULT 1 NOT NULL, PRIMARY KEY(imagePath) )"

                db.execSQL(sql2)
            }
            7 -> {
                // The new column is nullable and has no default, so SQLite accepts the ADD COLUMN
                // and existing rows read NULL. The same holds for cartItem below.
                val sql1 = "ALTER TABLE preselectedItems ADD COLUMN remoteId TEXT"
                db.execSQL(sql1)

                val sql2 = "ALTER TABLE cartItem ADD COLUMN remoteId TEXT"
                db.execSQL(sql2)
            }
            8 -> {
                val sql1 =
                    "CREATE TABLE IF NOT EXISTS logs (id TEXT NOT NULL,timestamp INTEGER NOT NULL,event TEXT NOT NULL,value TEXT NOT NULL,PRIMARY KEY(id))"
                db.execSQL(sql1)
            }
            9 -> {
                // Existing cart rows get 0 through the default, and NOT NULL would be rejected
                // without it.
                val sql = "ALTER TABLE cartItem ADD COLUMN isRemoving INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql)
            }
            10 ->{
                val sql1 =
                    "ALTER TABLE orderState ADD COLUMN orderUploadProgress INTEGER DEFAULT 0"
                db.execSQL(sql1)

                val sql2 =
                    "ALTER TABLE orderState ADD COLUMN orderErrorMessage TEXT"
                db.execSQL(sql2)
            }
            11 ->{

                // As in variant 6, this discards every upload row and rebuilds the table, now
                // keyed by imageUri instead of imagePath.
                val sql2 = "DROP TABLE uploadImage"
                db.execSQL(sql2)

                // recommendedWidth and initialWidth default to 0 for inserts that leave them out.
                val sql3 =
                    "CREATE TABLE uploadImage  (imageUri TEXT NOT NULL, compressedImageUri TEXT NOT NULL, storageKey TEXT NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, orientation INTEGER NOT NULL, uploaded INTEGER DEFAULT 1 NOT NULL, recommendedWidth INTEGER DEFAULT 0 NOT NULL, initialWidth INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(imageUri))"

                db.execSQL(sql3)

            }
            12 -> {
                // A REAL column with DEFAULT 0, so existing rows read 0.0; productMinDpi below
                // gets the integer 0.
                val sql1 =
                    "ALTER TABLE cartItem ADD COLUMN productBleedSize REAL NOT NULL DEFAULT 0"
                db.execSQL(sql1)

                val sql2 = "ALTER TABLE cartItem ADD COLUMN productMinDpi INTEGER NOT NULL DEFAULT 0"
                db.execSQL(sql2)

            }
            13->{
                // Rebuilds cartItem and cartItemCropInfo with new keys. Both new tables are
                // created and filled before either old table is dropped, so a failed copy leaves
                // the old tables in place. Any column of the old cartItem not listed here does not
                // exist in the new table and is lost when the old one is dropped. That includes
                // remoteId, isRemoving and productBleedSize if earlier steps added them.
                val sql1 = "CREATE TABLE `new_cart_item_table`" +
                "(itemId TEXT NOT NULL, " +
                "imagePath TEXT NOT NULL, " +
                "productName TEXT NOT NULL, " +
                "productId TEXT NOT NULL, " +
                "product_size_min REAL NOT NULL, " +
                "product_size_max REAL NOT NULL, " +
                "price REAL NOT NULL, " +
                "currency TEXT NOT NULL, " +
                "quantity INTEGER NOT NULL, " +
                "addition_to_cart_timestamp INTEGER NOT NULL, " +
                "image_width INTEGER NOT NULL, " +
                "image_height INTEGER NOT NULL, " +
                "PRIMARY KEY(itemId) )"
                db.execSQL(sql1)

                // The first selected column is imagePath, so itemId takes each row's imagePath: a
                // row with path p gets itemId p. Two rows with the same imagePath would break the
                // itemId primary key, and the insert throws.
                val sql2 ="INSERT INTO `new_cart_item_table`(" +
                        " itemId, " +
                        "imagePath, " +
                        "productName, " +
                        "productId, " +
                        "product_size_min, " +
                        "product_size_max, " +
                        "price, " +
                        "currency, " +
                        "quantity, " +
                        "addition_to_cart_timestamp, " +
                        "image_width, " +
                        "image_height)" +
                        "SELECT " +
                        "imagePath, "+
                        "imagePath, " +
                        "productName, " +
                        "productId, " +
                        "product_size_min, " +
                        "product_size_max, " +
                        "price, " +
                        "currency, " +
                        "quantity, " +
                        "addition_to_cart_timestamp, " +
                        "image_width, " +
                        "image_height " +
                        "FROM cartItem"
                db.execSQL(sql2)


                val sql3 = "CREATE TABLE `new_cart_item_crop_info_table`" +
                        "(cartItemId TEXT NOT NULL, " +
                        "x REAL NOT NULL, " +
                        "y REAL NOT NULL, " +
                        "width REAL NOT NULL, " +
                        "height REAL NOT NULL, " +
                        "PRIMARY KEY(cartItemId) )"
                db.execSQL(sql3)

                // cartItemId is filled from cartItemImagePath, the same path value that became
                // itemId above, so each crop row still matches its item after the key change.
                val sql4 = "INSERT INTO `new_cart_item_crop_info_table`" +
                        "( cartItemId, " +
                        "x, " +
                        "y, " +
                        "width, " +
                        "height) " +
                        "SELECT " +
                        "cartItemImagePath, " +
                        "x, " +
                        "y, " +
                        "width, " +
                        "height " +
                        "FROM cartItemCropInfo"
                db.execSQL(sql4)



                // Each drop comes before its rename because the old table holds the target name
                // until it is dropped.
                db.execSQL("DROP TABLE cartItem")
                db.execSQL("ALTER TABLE new_cart_item_table RENAME TO cartItem")

                db.execSQL("DROP TABLE cartItemCropInfo")
                db.execSQL("ALTER TABLE new_cart_item_crop_info_table RENAME TO cartItemCropInfo")
            }
            14 ->{
                val sql = "ALTER TABLE uploadImage ADD COLUMN imageLastModifiedDate INTEGER NOT NULL DEFAULT 0"
                db.execSQL(sql)

                val sql2 = "ALTER TABLE cartItem ADD COLUMN image_last_modified_date INTEGER NOT NULL DEFAULT 0"
                db.execSQL(sql2)
            }
            15 ->{
                // Deletes rows only, and all four tables keep their schema. Tables not listed,
                // such as orderState or logs, keep their rows.
                val sql = "DELETE FROM preselectedItems"
                db.execSQL(sql)

                val sql2 = "DELETE FROM cartItem"
                db.execSQL(sql2)

                val sql3 = "DELETE FROM cartItemCropInfo"
                db.execSQL(sql3)

                val sql4 = "DELETE FROM uploadImage"
                db.execSQL(sql4)
            }
            16->{
                // The column is nullable with no default, so existing cart rows read NULL.
                val sql = "ALTER TABLE cartItem ADD COLUMN cartCustomDesignInfoId TEXT "
                db.execSQL(sql)

                // Deleting a cartItem row cascades to its cartCustomDesignInfo rows. SQLite
                // enforces this only while foreign keys are switched on for the connection.
                val sql2 = "CREATE TABLE IF NOT EXISTS cartCustomDesignInfo (" + "\n" +
                        "    cartCustomDesignInfoId TEXT PRIMARY KEY NOT NULL," + "\n" +
                        "    itemId TEXT," + "\n" +
                        "    designId TEXT NOT NULL," + "\n" +
                        "    productPageId TEXT NOT NULL," + "\n" +
                        "    productCategoryId TEXT NOT NULL," + "\n" +
                        "    format TEXT NOT NULL," + "\n" +
                        "    productName TEXT NOT NULL," + "\n" +
                        "    cartDesignPageIds TEXT NOT NULL," + "\n" +
                        "    previewUri TEXT NOT NULL," + "\n" +
                        "    FOREIGN KEY(itemId) REFERENCES cartItem(itemId) ON DELETE CASCADE" + "\n" +
                        "\n" +
                        ")"
                db.execSQL(sql2)

                val sql3 = "    CREATE TABLE IF NOT EXISTS cartItemPageInfo (" + "\n" +
                        "    cartDesignPageId TEXT PRIMARY KEY NOT NULL," + "\n" +
                        "    cartCustomDesignInfoId TEXT NOT NULL," + "\n" +
                        "    layers TEXT NOT NULL," + "\n" +
                        "    cartPagePosition INTEGER NOT NULL" + "\n" +
                        ")"

                db.execSQL(sql3)

                // The foreign key names layerPosition, which is created further down in this
                // branch. SQLite allows a reference to a table that does not exist yet and checks
                // it only when rows are written.
                val sql4 = "CREATE TABLE IF NOT EXISTS cartItemAssetLayer (" + "\n" +
                        "    layerId TEXT PRIMARY KEY NOT NULL," + "\n" +
                        "    positionId TEXT NOT NULL," + "\n" +
                        "    positionInView INTEGER NOT NULL," + "\n" +
                        "    cartCustomDesignInfoId TEXT NOT NULL," + "\n" +
                        "    brightness REAL NOT NULL," + "\n" +
                        "    contrast REAL NOT NULL," + "\n" +
                        "    saturation REAL NOT NULL," + "\n" +
                        "    filterId TEXT NOT NULL," + "\n" +
                        "    imageUri TEXT ," + "\n" +
                        "    imageType TEXT NOT NULL ," + "\n" +
                        "    imageWidth INTEGER ," + "\n" +
                        "    imageHeight INTEGER ," + "\n" +
                        "    FOREIGN KEY(positionId) REFERENCES layerPosition(positionId) ON DELETE CASCADE ON UPDATE NO ACTION" + "\n" +
                        ")"
                db.execSQL(sql4)

                // Indexes positionId, the child column of the foreign key, so lookups and cascades
                // from layerPosition need not scan the whole layer table. The text and image layer
                // tables below follow the same pattern.
                val sql5 = "CREATE INDEX IF NOT EXISTS index_cartItemAssetLayerpositionId ON cartItemAssetLayer (positionId)"

                db.execSQL(sql5)

                val sql6 = "CREATE TABLE IF NOT EXISTS cartItemTextLayer (" + "\n" +
                        "    layerId TEXT PRIMARY KEY NOT NULL," + "\n" +
                        "    positionId TEXT NOT NULL," + "\n" +
                        "    positionInView INTEGER NOT NULL," + "\n" +
                        "    cartCustomDesignInfoId TEXT NOT NULL," + "\n" +
                        "    text TEXT NOT NULL," + "\n" +
                        "    alignment TEXT NOT NULL," + "\n" +
                        "    textSize REAL NOT NULL," + "\n" +
                        "    lineHeight REAL NOT NULL," + "\n" +
                        "    fontFamily TEXT NOT NULL," + "\n" +
                        "    fontUrl TEXT NOT NULL," + "\n" +
                        "    hint TEXT NOT NULL," + "\n" +
                        "    colorMatrix_r INTEGER NOT NULL," + "\n" +
                        "    colorMatrix_g INTEGER NOT NULL," + "\n" +
                        "    colorMatrix_b INTEGER NOT NULL," + "\n" +
                        "    colorMatrix_a INTEGER NOT NULL," + "\n" +
                        "    FOREIGN KEY(positionId) REFERENCES layerPosition(positionId) ON DELETE CASCADE" + "\n" +
                        ")"
                db.execSQL(sql6)

                val sql7 = "CREATE INDEX IF NOT EXISTS index_cartItemTextLayerpositionId ON cartItemTextLayer (positionId)"

                db.execSQL(sql7)

                val sql8 = "CREATE TABLE IF NOT EXISTS cartItemImageLayer (" + "\n" +
                        "    layerId TEXT PRIMARY KEY NOT NULL," + "\n" +
                        "    positionId TEXT NOT NULL," + "\n" +
                        "    positionInView INTEGER NOT NULL," + "\n" +
                        "    cartCustomDesignInfoId TEXT NOT NULL," + "\n" +
                        "    imageUrl TEXT NOT NULL," + "\n" +
                        "    FOREIGN KEY(positionId) REFERENCES layerPosition(positionId) ON DELETE CASCADE" + "\n" +
                        ")"

                db.execSQL(sql8)

                val sql9 = "CREATE INDEX IF NOT EXISTS index_cartItemImageLayerpositionId ON cartItemImageLayer (positionId)"
                db.execSQL(sql9)

                // layerPosition is the parent table for the positionId keys of all three layer
                // tables, so deleting a position cascades to its layers.
                val sql10 = "CREATE TABLE IF NOT EXISTS layerPosition (" + "\n" +
                        "    positionId TEXT PRIMARY KEY NOT NULL," + "\n" +
                        "    x REAL NOT NULL," + "\n" +
                        "    y REAL NOT NULL," + "\n" +
                        "    width REAL NOT NULL," + "\n" +
                        "    height REAL NOT NULL" + "\n" +
                        ")"

                db.execSQL(sql10)

                // A raw string with its indentation left in place; SQLite ignores the leading
                // whitespace and newlines.
                val sql12 = """
            CREATE TABLE IF NOT EXISTS `assetCropInfo` (
                `layerId` TEXT NOT NULL, 
                `x` REAL NOT NULL, 
                `y` REAL NOT NULL, 
                `width` REAL NOT NULL, 
                `height` REAL NOT NULL, 
                PRIMARY KEY(`layerId`)
            )
            """
                db.execSQL(sql12)
            }
            17->{
                // All three rotation columns are nullable with no default, so existing layers read
                // NULL.
                val sql = "ALTER TABLE cartItemAssetLayer ADD COLUMN rotation REAL"
                db.execSQL(sql)

                val sql2 = "ALTER TABLE cartItemTextLayer ADD COLUMN rotation REAL"
                db.execSQL(sql2)

                val sql3 = "ALTER TABLE cartItemImageLayer ADD COLUMN rotation REAL"
                db.execSQL(sql3)
            }
            18->{
                val sql = "ALTER TABLE cartItemTextLayer ADD COLUMN pdfUri TEXT"
                db.execSQL(sql)

                // Existing text layers read 'text' through the default, and new rows that leave
                // type out get the same value.
                val sql2 = "ALTER TABLE cartItemTextLayer ADD COLUMN type TEXT DEFAULT 'text' NOT NULL"
                db.execSQL(sql2)
            }
            19->{
                // The key spans pdfUri, designInfoId and layerId together, so one PDF may appear
                // once for each design and layer pair.
                val sql = "CREATE TABLE IF NOT EXISTS uploadPdf (" + "\n" +
                        "    pdfUri TEXT NOT NULL," + "\n" +
                        "    designInfoId TEXT NOT NULL," + "\n" +
                        "    layerId TEXT NOT NULL," + "\n" +
                        "    storageKey TEXT NOT NULL," + "\n" +
                        "    isUploaded INTEGER NOT NULL DEFAULT 0," + "\n" +
                        "    PRIMARY KEY (pdfUri, designInfoId, layerId)" + "\n" +
                        ")"
                db.execSQL(sql)

            }
            20->{
                // SQLite adds one column per ALTER statement, so each of the four needs its own.
                // Every existing row reads 0 in all four columns.
                val sql = "ALTER TABLE cartItemTextLayer ADD COLUMN colorMatrix_default_r INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql)
                val sql2 = "ALTER TABLE cartItemTextLayer ADD COLUMN colorMatrix_default_g INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql2)
                val sql3 = "ALTER TABLE cartItemTextLayer ADD COLUMN colorMatrix_default_b INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql3)
                val sql4 = "ALTER TABLE cartItemTextLayer ADD COLUMN colorMatrix_default_a INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql4)
            }
            21->{
                // Existing rows read 0 as their defaultTextSize.
                val sql = "ALTER TABLE cartItemTextLayer ADD COLUMN defaultTextSize REAL DEFAULT 0 NOT NULL"
                db.execSQL(sql)
            }
            22->{
                // NOT NULL is accepted only because a default is given, which existing rows take.
                val sql = "ALTER TABLE cartItemTextLayer ADD COLUMN defaultFontFamily TEXT NOT NULL DEFAULT ''"
                db.execSQL(sql)
            }
            23->{
                val sql = "ALTER TABLE layerPosition ADD COLUMN additionalHeight REAL DEFAULT 0.0 NOT NULL"
                db.execSQL(sql)
            }
            24 -> {
                // featureId alone is the key, so each feature holds exactly one featureVariantId.
                val sql1 =
                    "CREATE TABLE IF NOT EXISTS features (featureId TEXT NOT NULL,featureVariantId TEXT NOT NULL, PRIMARY KEY(featureId))"
                db.execSQL(sql1)
            }
            25->{
                // Rebuilds cartItem to an exact column list by create, copy, drop and rename. The
                // SELECT names every column, so the old table must already have all of them,
                // including every border column and origin, or the insert fails with no such
                // column. Any old column not named here is not carried over. trimIndent only
                // strips the shared indentation.
                db.execSQL("""
            CREATE TABLE IF NOT EXISTS `cartItem_new` (
                `itemId` TEXT NOT NULL,
                `cartCustomDesignInfoId` TEXT,
                `imagePath` TEXT NOT NULL,
                `productName` TEXT NOT NULL,
                `productId` TEXT NOT NULL,
                `product_size_min` REAL NOT NULL,
                `product_size_max` REAL NOT NULL,
                `product_size_outer_border_min_start` REAL NOT NULL,
                `product_size_outer_border_min_end` REAL NOT NULL,
                `product_size_outer_border_max_start` REAL NOT NULL,
                `product_size_outer_border_max_end` REAL NOT NULL,
                `product_size_inner_border_min_start` REAL NOT NULL,
                `product_size_inner_border_min_end` REAL NOT NULL,
                `product_size_inner_border_max_start` REAL NOT NULL,
                `product_size_inner_border_max_end` REAL NOT NULL,
                `price` REAL NOT NULL,
                `currency` TEXT NOT NULL,
                `quantity` INTEGER NOT NULL,
                `addition_to_cart_timestamp` INTEGER NOT NULL,
                `image_width` INTEGER NOT NULL,
                `image_height` INTEGER NOT NULL,
                `image_last_modified_date` INTEGER NOT NULL,
                `productBleedSize` REAL NOT NULL,
                `productMinDpi` INTEGER NOT NULL,
                `origin` TEXT NOT NULL,
                `isRemoving` INTEGER NOT NULL,
                PRIMARY KEY(`itemId`)
            )
        """.trimIndent())

                db.execSQL("""
            INSERT INTO `cartItem_new` (
                `itemId`, `cartCustomDesignInfoId`, `imagePath`, `productName`, `productId`,
                `product_size_min`, `product_size_max`,
                `product_size_outer_border_min_start`, `product_size_outer_border_min_end`,
                `product_size_outer_border_max_start`, `product_size_outer_border_max_end`,
                `product_size_inner_border_min_start`, `product_size_inner_border_min_end`,
                `product_size_inner_border_max_start`, `product_size_inner_border_max_end`,
                `price`, `currency`, `quantity`, `addition_to_cart_timestamp`,
                `image_width`, `image_height`, `image_last_modified_date`,
                `productBleedSize`, `productMinDpi`, `origin`, `isRemoving`
            )
            SELECT
                `itemId`, `cartCustomDesignInfoId`, `imagePath`, `productName`, `productId`,
                `product_size_min`, `product_size_max`,
                `product_size_outer_border_min_start`, `product_size_outer_border_min_end`,
                `product_size_outer_border_max_start`, `product_size_outer_border_max_end`,
                `product_size_inner_border_min_start`, `product_size_inner_border_min_end`,
                `product_size_inner_border_max_start`, `product_size_inner_border_max_end`,
                `price`, `currency`, `quantity`, `addition_to_cart_timestamp`,
                `image_width`, `image_height`, `image_last_modified_date`,
                `productBleedSize`, `productMinDpi`, `origin`, `isRemoving`
            FROM `cartItem`
        """.trimIndent())

                // Runs only after the copy has succeeded. Until the rename, no table exists under
                // the name cartItem.
                db.execSQL("DROP TABLE `cartItem`")
                db.execSQL("ALTER TABLE `cartItem_new` RENAME TO `cartItem`")



                // The same rebuild for preselectedItems, using the columns it was created with in
                // variant 3. Any later column, such as remoteId from variant 7, is left behind.
                db.execSQL("""
            CREATE TABLE IF NOT EXISTS `preselectedItems_new` (
                `id` TEXT NOT NULL,
                `imagePath` TEXT NOT NULL,
                `width` INTEGER NOT NULL,
                `height` INTEGER NOT NULL,
                `timestamp` INTEGER NOT NULL,
                `origin` TEXT NOT NULL,
                PRIMARY KEY(`id`)
            )
        """.trimIndent())

                db.execSQL("""
            INSERT INTO `preselectedItems_new` (
                `id`, `imagePath`,
                `width`, `height`,
                `timestamp`, `origin`
            )
            SELECT
                `id`, `imagePath`,
                `width`, `height`,
                `timestamp`, `origin`
            FROM `preselectedItems`
        """.trimIndent())

                db.execSQL("DROP TABLE `preselectedItems`")
                db.execSQL("ALTER TABLE `preselectedItems_new` RENAME TO `preselectedItems`")

            }
            26 ->{
                // IF EXISTS lets this step succeed whether or not cartRecovery was ever created.
                db.execSQL("DROP TABLE IF EXISTS `cartRecovery`")
            }
            27->{
                // Existing rows read 'FILL' for cropMode. The default is what lets NOT NULL hold
                // for rows already present.
                db.execSQL("ALTER TABLE `cartItem` ADD COLUMN `cropMode` TEXT NOT NULL DEFAULT 'FILL'")
                db.execSQL("ALTER TABLE `cartItem` ADD COLUMN `isCustomCrop` INTEGER NOT NULL DEFAULT '0'")
            }
            28 -> {
                // The four statements are built first and then run in order. If cartItem already
                // has one of these columns, SQLite throws a duplicate column error at that
                // statement, and the ones after it do not run.
                val sql1 = "ALTER TABLE cartItem ADD COLUMN product_size_outer_border_min_start REAL DEFAULT 0.0 NOT NULL"
                val sql2 = "ALTER TABLE cartItem ADD COLUMN product_size_outer_border_min_end REAL DEFAULT 0.0 NOT NULL"
                val sql3 = "ALTER TABLE cartItem ADD COLUMN product_size_outer_border_max_start REAL DEFAULT 0.0 NOT NULL"
                val sql4 = "ALTER TABLE cartItem ADD COLUMN product_size_outer_border_max_end REAL  DEFAULT 0.0 NOT NULL"
                db.execSQL(sql1)
                db.execSQL(sql2)
                db.execSQL(sql3)
                db.execSQL(sql4)
            }

            else -> {
                // Adds orientation, with 0 for existing rows. It throws if uploadImage already has
                // an orientation column, as the tables created by variants 6 and 11 do.
                val sql =
                    "ALTER TABLE uploadImage ADD COLUMN orientation INTEGER DEFAULT 0 NOT NULL"
                db.execSQL(sql)
            }
        }
    }


}
