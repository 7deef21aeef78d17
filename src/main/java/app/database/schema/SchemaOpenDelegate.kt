/*
 * Acts as the Room open delegate for three separate SQLite databases: a gallery kit database, a
 * gallery memories database and the app database. Each constructor binds one database instance to
 * an index, and every lifecycle callback switches on that index to pick the matching schema. Room
 * uses createAllTables() for a new file and dropAllTables() when it recreates one. It calls
 * onValidateSchema() to compare the live tables with the expected shapes, and onOpen() to finish
 * setting up each connection. The SQL statements, the DROP lists, the expected TableInfo values
 * and the hash strings passed to the superclass all describe the same schemas, so they have to
 * change together.
 */
package app.database.schema

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.quarera.pictarinegallerykit.database.QuareraGalleryKitDatabase_Impl
import com.quarera.services.galleryMemories.cache.GalleryMemoriesDatabase_Impl
import com.quarera.services.localDatasource.db.AppDatabase_Impl

/**
 * Holds no mutable state: the index and instance chosen at construction decide every branch for
 * the life of the delegate. Only the app database constructor sets index 2, and the other two set
 * 0 and 1, so each else arm below is in practice the app database case.
 */
class SchemaOpenDelegate : RoomOpenDelegate {

    // 0: gallery kit database, 1: gallery memories database, 2: app database
    @JvmField
    val databaseIndex: Int

    /**
     * Both fields are vals, and each constructor assigns them as a pair, so the casts in onOpen()
     * always match the real type of the instance.
     */
    @JvmField
    val database: RoomDatabase

    /**
     * Every branch in this class switches on databaseIndex. Each constructor fixes it together
     * with its own pair of strings, and the second string must equal the hash that createAllTables() writes into
     * room_master_table for that database. When a table of one database changes, its CREATE in
     * createAllTables(), its DROP in dropAllTables(), its expected columns in onValidateSchema() and these constructor strings must all
     * change together.
     */
    constructor(instance: QuareraGalleryKitDatabase_Impl) : super(4, "3c4dfb13ed0002f7aef117739a54a13e", "88d1361e0fd357d5a2d337991f1b5676") {
        // The gallery kit constructor passes schema version 4 to the superclass. Its first hash
        // string is the exact value that case 0 of createAllTables() inserts into
        // room_master_table, so a freshly created file stores the identity Room expects on later
        // opens.
        databaseIndex = 0
        database = instance
    }

    /**
     * Gallery memories database, schema version 1. Case 1 of createAllTables() writes this
     * constructor's first hash string. If one of the two copies changes without the other, a new
     * file would store a hash that differs from the one Room compares it with.
     */
    constructor(instance: GalleryMemoriesDatabase_Impl) : super(1, "40dedb31f65caf986987364d5d7300a5", "bb2c7c291221ca0f6b6581f0ef14df3c") {
        databaseIndex = 1
        database = instance
    }

    /**
     * App database, schema version 33, handled by the else arm of every switch. The else branch of
     * createAllTables() inserts this constructor's first hash string. This is also the only
     * database whose tables declare foreign keys, which is why only its onOpen() branch enables
     * them.
     */
    constructor(instance: AppDatabase_Impl) : super(33, "1ace631da97afae2d387a1bcbf8e9eb2", "7e7799b85f69902169471a47673b19ec") {
        databaseIndex = 2
        database = instance
    }

    /**
     * Checks the app database tables in the order createAllTables() creates them and returns at the first table
     * that differs, so a report names only one table even when several are off. Each table created
     * in the else branch of createAllTables() needs an entry here that tracks its statement exactly, or opening
     * fails.
     */
    private fun validateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Keys must be the exact column names, because TableInfo compares its column maps. Map
        // equality ignores insertion order, so the order of the put calls does not affect the
        // result, only how the expected side reads in a mismatch message.
        val columnsCartItem = LinkedHashMap<String, TableInfo.Column>().apply {
            // In every column entry, the leading number is the column's position in the PRIMARY
            // KEY of the CREATE statement in createAllTables(), or 0 if the column is not part of the key. The
            // final flag is true exactly where that statement says NOT NULL. For example,
            // cartCustomDesignInfoId on the next line is false because cartItem allows null there.
            put("itemId", TableInfo.Column("itemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("cartCustomDesignInfoId", TableInfo.Column("cartCustomDesignInfoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("imagePath", TableInfo.Column("imagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("productName", TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("productId", TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // Every product_size_* entry is REAL and NOT NULL. Column comparison is by type
            // affinity, so declaring one of these INTEGER in the CREATE statement without changing
            // it here would fail validation on every new install.
            put("product_size_min", TableInfo.Column("product_size_min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_max", TableInfo.Column("product_size_max", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_outer_border_min_start", TableInfo.Column("product_size_outer_border_min_start", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_outer_border_min_end", TableInfo.Column("product_size_outer_border_min_end", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_outer_border_max_start", TableInfo.Column("product_size_outer_border_max_start", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_outer_border_max_end", TableInfo.Column("product_size_outer_border_max_end", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_inner_border_min_start", TableInfo.Column("product_size_inner_border_min_start", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_inner_border_min_end", TableInfo.Column("product_size_inner_border_min_end", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_inner_border_max_start", TableInfo.Column("product_size_inner_border_max_start", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("product_size_inner_border_max_end", TableInfo.Column("product_size_inner_border_max_end", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("price", TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("quantity", TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("addition_to_cart_timestamp", TableInfo.Column("addition_to_cart_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("image_width", TableInfo.Column("image_width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("image_height", TableInfo.Column("image_height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("image_last_modified_date", TableInfo.Column("image_last_modified_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("productBleedSize", TableInfo.Column("productBleedSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("productMinDpi", TableInfo.Column("productMinDpi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("origin", TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("isRemoving", TableInfo.Column("isRemoving", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cropMode", TableInfo.Column("cropMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("isCustomCrop", TableInfo.Column("isCustomCrop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        // cartItem declares no foreign keys or indices of its own, so both expected sets are
        // empty. A foreign key present in the file but not listed here makes the sets differ and
        // fails validation.
        val infoCartItem = TableInfo("cartItem", columnsCartItem, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        // Reads the live columns, foreign keys and indices of the table through the open
        // connection. If cartItem does not exist, the read yields no columns, so the comparison
        // below reports a mismatch rather than throwing.
        val existingCartItem = TableInfo.read(connection, "cartItem")
        // Returns at once on the first mismatch, so later tables are not read at all. The message
        // puts the expected description before the one read from the file so the two can be
        // compared side by side.
        if (infoCartItem != existingCartItem) {
            return RoomOpenDelegate.ValidationResult(false, "cartItem(com.quarera.services.localDatasource.entity.CartItemEntity).\n Expected:\n$infoCartItem\n Found:\n$existingCartItem")
        }
        // cartItemCropInfo is keyed by cartItemId alone and declares no foreign key to cartItem.
        // Deleting a cart item therefore does not cascade into this table, even with foreign keys
        // enabled.
        val columnsCartItemCropInfo = LinkedHashMap<String, TableInfo.Column>().apply {
            put("cartItemId", TableInfo.Column("cartItemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("x", TableInfo.Column("x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("y", TableInfo.Column("y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("width", TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("height", TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoCartItemCropInfo = TableInfo("cartItemCropInfo", columnsCartItemCropInfo, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingCartItemCropInfo = TableInfo.read(connection, "cartItemCropInfo")
        if (infoCartItemCropInfo != existingCartItemCropInfo) {
            return RoomOpenDelegate.ValidationResult(false, "cartItemCropInfo(com.quarera.services.localDatasource.entity.CartItemCropInfoEntity).\n Expected:\n$infoCartItemCropInfo\n Found:\n$existingCartItemCropInfo")
        }
        // Every uploadImage column is required, matching a statement that marks all of them NOT
        // NULL. imageUri is the single key column, so inserting a second row with the same
        // imageUri conflicts with the existing one.
        val columnsUploadImage = LinkedHashMap<String, TableInfo.Column>().apply {
            put("imageUri", TableInfo.Column("imageUri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("compressedImageUri", TableInfo.Column("compressedImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("storageKey", TableInfo.Column("storageKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("width", TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("height", TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("initialWidth", TableInfo.Column("initialWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("orientation", TableInfo.Column("orientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("uploaded", TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("recommendedWidth", TableInfo.Column("recommendedWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("imageLastModifiedDate", TableInfo.Column("imageLastModifiedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoUploadImage = TableInfo("uploadImage", columnsUploadImage, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingUploadImage = TableInfo.read(connection, "uploadImage")
        if (infoUploadImage != existingUploadImage) {
            return RoomOpenDelegate.ValidationResult(false, "uploadImage(com.quarera.services.localDatasource.entity.UploadImageEntity).\n Expected:\n$infoUploadImage\n Found:\n$existingUploadImage")
        }
        // Keyed by featureId, so the table holds at most one featureVariantId per feature.
        val columnsFeatures = LinkedHashMap<String, TableInfo.Column>().apply {
            put("featureId", TableInfo.Column("featureId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("featureVariantId", TableInfo.Column("featureVariantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoFeatures = TableInfo("features", columnsFeatures, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingFeatures = TableInfo.read(connection, "features")
        if (infoFeatures != existingFeatures) {
            return RoomOpenDelegate.ValidationResult(false, "features(com.quarera.services.localDatasource.entity.FeatureEntity).\n Expected:\n$infoFeatures\n Found:\n$existingFeatures")
        }
        // The only column is also the whole primary key, so the table is a set of distinct ids,
        // and a repeated id conflicts on insert.
        val columnsOrderLatest = LinkedHashMap<String, TableInfo.Column>().apply {
            put("orderLatestId", TableInfo.Column("orderLatestId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoOrderLatest = TableInfo("orderLatest", columnsOrderLatest, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingOrderLatest = TableInfo.read(connection, "orderLatest")
        if (infoOrderLatest != existingOrderLatest) {
            return RoomOpenDelegate.ValidationResult(false, "orderLatest(com.quarera.services.localDatasource.entity.OrderLatestEntity).\n Expected:\n$infoOrderLatest\n Found:\n$existingOrderLatest")
        }
        // preselectedItems reuses column names such as imagePath and origin from cartItem, but
        // each table gets its own TableInfo and its own comparison, so the two definitions can
        // change independently.
        val columnsPreselectedItems = LinkedHashMap<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("imagePath", TableInfo.Column("imagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("width", TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("height", TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("origin", TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoPreselectedItems = TableInfo("preselectedItems", columnsPreselectedItems, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingPreselectedItems = TableInfo.read(connection, "preselectedItems")
        if (infoPreselectedItems != existingPreselectedItems) {
            return RoomOpenDelegate.ValidationResult(false, "preselectedItems(com.quarera.services.localDatasource.entity.SelectedItemEntity).\n Expected:\n$infoPreselectedItems\n Found:\n$existingPreselectedItems")
        }
        // orderState is keyed by orderId, so each order has at most one status row.
        val columnsOrderState = LinkedHashMap<String, TableInfo.Column>().apply {
            put("orderId", TableInfo.Column("orderId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("orderStatus", TableInfo.Column("orderStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // orderUploadProgress and orderErrorMessage are the only nullable columns here,
            // matching the two columns the statement declares without NOT NULL. A row can
            // therefore exist with neither value set.
            put("orderUploadProgress", TableInfo.Column("orderUploadProgress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("orderErrorMessage", TableInfo.Column("orderErrorMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoOrderState = TableInfo("orderState", columnsOrderState, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingOrderState = TableInfo.read(connection, "orderState")
        if (infoOrderState != existingOrderState) {
            return RoomOpenDelegate.ValidationResult(false, "orderState(com.quarera.services.localDatasource.entity.OrderStateEntity).\n Expected:\n$infoOrderState\n Found:\n$existingOrderState")
        }
        // logs uses a TEXT id as its key, so the caller supplies a unique id for every entry; a
        // duplicate id conflicts on insert.
        val columnsLogs = LinkedHashMap<String, TableInfo.Column>().apply {
            put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("event", TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoLogs = TableInfo("logs", columnsLogs, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingLogs = TableInfo.read(connection, "logs")
        if (infoLogs != existingLogs) {
            return RoomOpenDelegate.ValidationResult(false, "logs(com.quarera.services.localDatasource.entity.LogEntity).\n Expected:\n$infoLogs\n Found:\n$existingLogs")
        }
        // cartCustomDesignInfo points back to cartItem through itemId, while cartItem carries a
        // nullable cartCustomDesignInfoId. Only the itemId side is a declared foreign key, so
        // SQLite enforces only that direction.
        val columnsCartCustomDesignInfo = LinkedHashMap<String, TableInfo.Column>().apply {
            put("cartCustomDesignInfoId", TableInfo.Column("cartCustomDesignInfoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            // itemId is nullable and is the child column of the foreign key. SQLite skips the
            // foreign-key check for a row whose child column is null, so a design row can exist
            // without any cart item.
            put("itemId", TableInfo.Column("itemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("designId", TableInfo.Column("designId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("productPageId", TableInfo.Column("productPageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("productCategoryId", TableInfo.Column("productCategoryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("format", TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("productName", TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cartDesignPageIds", TableInfo.Column("cartDesignPageIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("previewUri", TableInfo.Column("previewUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val foreignKeysCartCustomDesignInfo = LinkedHashSet<TableInfo.ForeignKey>().apply {
            // The strings follow the CREATE clause in createAllTables(): "CASCADE" is the ON DELETE action and
            // "NO ACTION" the ON UPDATE action. The child and parent columns are both itemId.
            add(TableInfo.ForeignKey("cartItem", "CASCADE", "NO ACTION", listOf("itemId"), listOf("itemId")))
        }
        // The foreign-key set is passed in, but no indices are. createAllTables() creates no index
        // on cartCustomDesignInfo.itemId; adding one there would require adding a matching entry
        // here as well.
        val infoCartCustomDesignInfo = TableInfo("cartCustomDesignInfo", columnsCartCustomDesignInfo, foreignKeysCartCustomDesignInfo, LinkedHashSet<TableInfo.Index>())
        val existingCartCustomDesignInfo = TableInfo.read(connection, "cartCustomDesignInfo")
        if (infoCartCustomDesignInfo != existingCartCustomDesignInfo) {
            return RoomOpenDelegate.ValidationResult(false, "cartCustomDesignInfo(com.quarera.services.localDatasource.entity.CartItemDesignInfoEntity).\n Expected:\n$infoCartCustomDesignInfo\n Found:\n$existingCartCustomDesignInfo")
        }
        // cartItemPageInfo keeps its layers in a single TEXT column and declares no foreign key.
        // Its cartCustomDesignInfoId is therefore not checked against cartCustomDesignInfo by
        // SQLite.
        val columnsCartItemPageInfo = LinkedHashMap<String, TableInfo.Column>().apply {
            put("cartDesignPageId", TableInfo.Column("cartDesignPageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("cartCustomDesignInfoId", TableInfo.Column("cartCustomDesignInfoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cartPagePosition", TableInfo.Column("cartPagePosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("layers", TableInfo.Column("layers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoCartItemPageInfo = TableInfo("cartItemPageInfo", columnsCartItemPageInfo, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingCartItemPageInfo = TableInfo.read(connection, "cartItemPageInfo")
        if (infoCartItemPageInfo != existingCartItemPageInfo) {
            return RoomOpenDelegate.ValidationResult(false, "cartItemPageInfo(com.quarera.services.localDatasource.entity.CartItemPageInfoEntity).\n Expected:\n$infoCartItemPageInfo\n Found:\n$existingCartItemPageInfo")
        }
        // The three layer tables all use layerId as their key and require positionId,
        // positionInView and cartCustomDesignInfoId. Each table has its own TableInfo, so a change
        // to one layer table is validated on its own.
        val columnsCartItemAssetLayer = LinkedHashMap<String, TableInfo.Column>().apply {
            put("layerId", TableInfo.Column("layerId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("positionId", TableInfo.Column("positionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("positionInView", TableInfo.Column("positionInView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cartCustomDesignInfoId", TableInfo.Column("cartCustomDesignInfoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("brightness", TableInfo.Column("brightness", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("contrast", TableInfo.Column("contrast", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("saturation", TableInfo.Column("saturation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("filterId", TableInfo.Column("filterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("imageType", TableInfo.Column("imageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // imageUri, imageWidth, imageHeight and rotation are the nullable columns, matching
            // the four columns the statement declares without NOT NULL. Everything above them is
            // required.
            put("imageUri", TableInfo.Column("imageUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("imageWidth", TableInfo.Column("imageWidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("imageHeight", TableInfo.Column("imageHeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("rotation", TableInfo.Column("rotation", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val foreignKeysCartItemAssetLayer = LinkedHashSet<TableInfo.ForeignKey>().apply {
            // With foreign keys enabled in onOpen(), deleting a layerPosition row removes every
            // asset layer whose positionId matches.
            add(TableInfo.ForeignKey("layerPosition", "CASCADE", "NO ACTION", listOf("positionId"), listOf("positionId")))
        }
        val indicesCartItemAssetLayer = LinkedHashSet<TableInfo.Index>().apply {
            // false matches the plain CREATE INDEX in createAllTables(), not a UNIQUE one. Renaming the index
            // there means renaming it here too.
            add(TableInfo.Index("index_cartItemAssetLayer_positionId", false, listOf("positionId"), listOf("ASC")))
        }
        // Unlike cartItem, this expected table carries both a foreign key and an index. A file
        // that lacks either one fails validation even when every column matches.
        val infoCartItemAssetLayer = TableInfo("cartItemAssetLayer", columnsCartItemAssetLayer, foreignKeysCartItemAssetLayer, indicesCartItemAssetLayer)
        val existingCartItemAssetLayer = TableInfo.read(connection, "cartItemAssetLayer")
        if (infoCartItemAssetLayer != existingCartItemAssetLayer) {
            return RoomOpenDelegate.ValidationResult(false, "cartItemAssetLayer(com.quarera.services.localDatasource.entity.CartItemAssetLayerEntity).\n Expected:\n$infoCartItemAssetLayer\n Found:\n$existingCartItemAssetLayer")
        }
        // The text layer has the widest row among the layer tables. Its eight colorMatrix_*
        // columns are all required INTEGER columns, split into a plain set and a default set.
        val columnsCartItemTextLayer = LinkedHashMap<String, TableInfo.Column>().apply {
            put("layerId", TableInfo.Column("layerId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("positionId", TableInfo.Column("positionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("positionInView", TableInfo.Column("positionInView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cartCustomDesignInfoId", TableInfo.Column("cartCustomDesignInfoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("hint", TableInfo.Column("hint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("lineHeight", TableInfo.Column("lineHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("fontUrl", TableInfo.Column("fontUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("alignment", TableInfo.Column("alignment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("textSize", TableInfo.Column("textSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("defaultTextSize", TableInfo.Column("defaultTextSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_r", TableInfo.Column("colorMatrix_r", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_g", TableInfo.Column("colorMatrix_g", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_b", TableInfo.Column("colorMatrix_b", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_a", TableInfo.Column("colorMatrix_a", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_default_r", TableInfo.Column("colorMatrix_default_r", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_default_g", TableInfo.Column("colorMatrix_default_g", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_default_b", TableInfo.Column("colorMatrix_default_b", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("colorMatrix_default_a", TableInfo.Column("colorMatrix_default_a", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("fontFamily", TableInfo.Column("fontFamily", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("defaultFontFamily", TableInfo.Column("defaultFontFamily", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            // rotation is nullable in all three layer tables, and pdfUri is nullable only here.
            // Both match columns that the text-layer statement declares without NOT NULL.
            put("rotation", TableInfo.Column("rotation", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("pdfUri", TableInfo.Column("pdfUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        // Uses the same parent table and cascade as the asset layer, so one layerPosition row can
        // own asset, text and image layers together.
        val foreignKeysCartItemTextLayer = LinkedHashSet<TableInfo.ForeignKey>().apply {
            add(TableInfo.ForeignKey("layerPosition", "CASCADE", "NO ACTION", listOf("positionId"), listOf("positionId")))
        }
        // A non-unique ascending index on positionId, mirroring the CREATE INDEX that follows the
        // text-layer table in createAllTables().
        val indicesCartItemTextLayer = LinkedHashSet<TableInfo.Index>().apply {
            add(TableInfo.Index("index_cartItemTextLayer_positionId", false, listOf("positionId"), listOf("ASC")))
        }
        val infoCartItemTextLayer = TableInfo("cartItemTextLayer", columnsCartItemTextLayer, foreignKeysCartItemTextLayer, indicesCartItemTextLayer)
        val existingCartItemTextLayer = TableInfo.read(connection, "cartItemTextLayer")
        if (infoCartItemTextLayer != existingCartItemTextLayer) {
            return RoomOpenDelegate.ValidationResult(false, "cartItemTextLayer(com.quarera.services.localDatasource.entity.CartItemTextLayerEntity).\n Expected:\n$infoCartItemTextLayer\n Found:\n$existingCartItemTextLayer")
        }
        // The image layer keeps only an imageUrl, which is required, and an optional rotation, on
        // top of the shared layer columns.
        val columnsCartItemImageLayer = LinkedHashMap<String, TableInfo.Column>().apply {
            put("layerId", TableInfo.Column("layerId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("positionId", TableInfo.Column("positionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("positionInView", TableInfo.Column("positionInView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("cartCustomDesignInfoId", TableInfo.Column("cartCustomDesignInfoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("rotation", TableInfo.Column("rotation", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        // Same cascade from layerPosition as the other two layer tables.
        val foreignKeysCartItemImageLayer = LinkedHashSet<TableInfo.ForeignKey>().apply {
            add(TableInfo.ForeignKey("layerPosition", "CASCADE", "NO ACTION", listOf("positionId"), listOf("positionId")))
        }
        val indicesCartItemImageLayer = LinkedHashSet<TableInfo.Index>().apply {
            add(TableInfo.Index("index_cartItemImageLayer_positionId", false, listOf("positionId"), listOf("ASC")))
        }
        val infoCartItemImageLayer = TableInfo("cartItemImageLayer", columnsCartItemImageLayer, foreignKeysCartItemImageLayer, indicesCartItemImageLayer)
        val existingCartItemImageLayer = TableInfo.read(connection, "cartItemImageLayer")
        if (infoCartItemImageLayer != existingCartItemImageLayer) {
            return RoomOpenDelegate.ValidationResult(false, "cartItemImageLayer(com.quarera.services.localDatasource.entity.CartItemImageLayerEntity).\n Expected:\n$infoCartItemImageLayer\n Found:\n$existingCartItemImageLayer")
        }
        // layerPosition is the parent of the foreign keys in all three layer tables. SQLite
        // requires the referenced positionId to be a primary key or carry a unique index, so it
        // must stay the single key column for those references to work.
        val columnsLayerPosition = LinkedHashMap<String, TableInfo.Column>().apply {
            put("positionId", TableInfo.Column("positionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("x", TableInfo.Column("x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("y", TableInfo.Column("y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("width", TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("height", TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("additionalHeight", TableInfo.Column("additionalHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoLayerPosition = TableInfo("layerPosition", columnsLayerPosition, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingLayerPosition = TableInfo.read(connection, "layerPosition")
        if (infoLayerPosition != existingLayerPosition) {
            return RoomOpenDelegate.ValidationResult(false, "layerPosition(com.quarera.services.localDatasource.entity.CartItemDesignPageLayerPositionEntity).\n Expected:\n$infoLayerPosition\n Found:\n$existingLayerPosition")
        }
        // assetCropInfo is keyed by layerId but declares no foreign key to any layer table.
        // Removing a layer does not cascade here.
        val columnsAssetCropInfo = LinkedHashMap<String, TableInfo.Column>().apply {
            put("layerId", TableInfo.Column("layerId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            put("x", TableInfo.Column("x", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("y", TableInfo.Column("y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("width", TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("height", TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoAssetCropInfo = TableInfo("assetCropInfo", columnsAssetCropInfo, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingAssetCropInfo = TableInfo.read(connection, "assetCropInfo")
        if (infoAssetCropInfo != existingAssetCropInfo) {
            return RoomOpenDelegate.ValidationResult(false, "assetCropInfo(com.quarera.services.localDatasource.entity.CartItemAssetLayerCropInfoEntity).\n Expected:\n$infoAssetCropInfo\n Found:\n$existingAssetCropInfo")
        }
        // uploadPdf is the only app table with a composite key. A row is unique only by pdfUri,
        // designInfoId and layerId together, so one pdfUri can appear once for each layer.
        val columnsUploadPdf = LinkedHashMap<String, TableInfo.Column>().apply {
            put("pdfUri", TableInfo.Column("pdfUri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            // The numbers 1, 2 and 3 give the composite key order pdfUri, designInfoId, layerId.
            // Reordering the PRIMARY KEY in createAllTables() requires renumbering these entries.
            put("designInfoId", TableInfo.Column("designInfoId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
            put("layerId", TableInfo.Column("layerId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
            put("storageKey", TableInfo.Column("storageKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
            put("isUploaded", TableInfo.Column("isUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        }
        val infoUploadPdf = TableInfo("uploadPdf", columnsUploadPdf, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
        val existingUploadPdf = TableInfo.read(connection, "uploadPdf")
        // The last table returns its result directly. Reaching the else means all sixteen tables
        // compared equal, so the result is valid and carries no message.
        return if (infoUploadPdf != existingUploadPdf) {
            RoomOpenDelegate.ValidationResult(false, "uploadPdf(com.quarera.services.localDatasource.entity.UploadPdfEntity).\n Expected:\n$infoUploadPdf\n Found:\n$existingUploadPdf")
        } else {
            RoomOpenDelegate.ValidationResult(true, null)
        }
    }

    /**
     * Each branch creates its tables with IF NOT EXISTS and then records the identity hash. Run
     * against a file that already has some of these tables, it leaves them as they are, so an
     * outdated shape shows up in validation rather than being replaced.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        when (databaseIndex) {
            0 -> {
                // The composite PRIMARY KEY makes a cache entry unique per original image and
                // directory name, so the same image can be cached once in each directory.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `imageCache` (`originalImageUri` TEXT NOT NULL, `imageCacheUri` TEXT NOT NULL, `imageCacheFileName` TEXT NOT NULL, `imageCacheFileDirName` TEXT NOT NULL, `imageWidth` INTEGER NOT NULL, `imageHeight` INTEGER NOT NULL, PRIMARY KEY(`originalImageUri`, `imageCacheFileDirName`))")
                // room_master_table holds the identity hash that Room checks on later opens. Every
                // branch creates it, and dropAllTables() never removes it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so calling
                // createAllTables() again overwrites the stored hash instead of adding a second
                // row.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c4dfb13ed0002f7aef117739a54a13e')")
            }
            1 -> {
                // AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence, so ids of
                // deleted rows are not handed out again. Validation still expects id as key
                // position 1 and NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `gallery_memories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `coverPhotoUri` TEXT NOT NULL, `photosUri` TEXT NOT NULL, `date` INTEGER NOT NULL)")
                // The meta table's INTEGER key has no AUTOINCREMENT, so SQLite keeps no
                // sqlite_sequence entry for it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `gallery_memories_meta` (`id` INTEGER NOT NULL, `galleryLatestImageDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40dedb31f65caf986987364d5d7300a5')")
            }
            else -> {
                // cartItem is created first in this branch, which lets cartCustomDesignInfo
                // reference a table that already exists.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cartItem` (`itemId` TEXT NOT NULL, `cartCustomDesignInfoId` TEXT, `imagePath` TEXT NOT NULL, `productName` TEXT NOT NULL, `productId` TEXT NOT NULL, `product_size_min` REAL NOT NULL, `product_size_max` REAL NOT NULL, `product_size_outer_border_min_start` REAL NOT NULL, `product_size_outer_border_min_end` REAL NOT NULL, `product_size_outer_border_max_start` REAL NOT NULL, `product_size_outer_border_max_end` REAL NOT NULL, `product_size_inner_border_min_start` REAL NOT NULL, `product_size_inner_border_min_end` REAL NOT NULL, `product_size_inner_border_max_start` REAL NOT NULL, `product_size_inner_border_max_end` REAL NOT NULL, `price` REAL NOT NULL, `currency` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `addition_to_cart_timestamp` INTEGER NOT NULL, `image_width` INTEGER NOT NULL, `image_height` INTEGER NOT NULL, `image_last_modified_date` INTEGER NOT NULL, `productBleedSize` REAL NOT NULL, `productMinDpi` INTEGER NOT NULL, `origin` TEXT NOT NULL, `isRemoving` INTEGER NOT NULL, `cropMode` TEXT NOT NULL, `isCustomCrop` INTEGER NOT NULL, PRIMARY KEY(`itemId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cartItemCropInfo` (`cartItemId` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, PRIMARY KEY(`cartItemId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `uploadImage` (`imageUri` TEXT NOT NULL, `compressedImageUri` TEXT NOT NULL, `storageKey` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `initialWidth` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `recommendedWidth` INTEGER NOT NULL, `imageLastModifiedDate` INTEGER NOT NULL, PRIMARY KEY(`imageUri`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `features` (`featureId` TEXT NOT NULL, `featureVariantId` TEXT NOT NULL, PRIMARY KEY(`featureId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `orderLatest` (`orderLatestId` TEXT NOT NULL, PRIMARY KEY(`orderLatestId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `preselectedItems` (`id` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `origin` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `orderState` (`orderId` TEXT NOT NULL, `orderStatus` TEXT NOT NULL, `orderUploadProgress` INTEGER, `orderErrorMessage` TEXT, PRIMARY KEY(`orderId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `event` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // ON DELETE CASCADE removes a design row when its cart item is deleted, but only
                // on connections where onOpen() has turned foreign keys on. ON UPDATE NO ACTION
                // leaves itemId changes unchecked until the statement ends.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cartCustomDesignInfo` (`cartCustomDesignInfoId` TEXT NOT NULL, `itemId` TEXT, `designId` TEXT NOT NULL, `productPageId` TEXT NOT NULL, `productCategoryId` TEXT NOT NULL, `format` TEXT NOT NULL, `productName` TEXT NOT NULL, `cartDesignPageIds` TEXT NOT NULL, `previewUri` TEXT NOT NULL, PRIMARY KEY(`cartCustomDesignInfoId`), FOREIGN KEY(`itemId`) REFERENCES `cartItem`(`itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cartItemPageInfo` (`cartDesignPageId` TEXT NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `cartPagePosition` INTEGER NOT NULL, `layers` TEXT NOT NULL, PRIMARY KEY(`cartDesignPageId`))")
                // The foreign key names layerPosition before that table is created further down.
                // SQLite accepts this because it resolves the parent table only when the
                // constraint is enforced, and by then this branch has created it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cartItemAssetLayer` (`layerId` TEXT NOT NULL, `positionId` TEXT NOT NULL, `positionInView` INTEGER NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `brightness` REAL NOT NULL, `contrast` REAL NOT NULL, `saturation` REAL NOT NULL, `filterId` TEXT NOT NULL, `imageType` TEXT NOT NULL, `imageUri` TEXT, `imageWidth` INTEGER, `imageHeight` INTEGER, `rotation` REAL, PRIMARY KEY(`layerId`), FOREIGN KEY(`positionId`) REFERENCES `layerPosition`(`positionId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The index on the child column lets the cascade from layerPosition find matching
                // rows without scanning the whole table. onValidateSchema() expects an index with exactly this
                // name and column.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cartItemAssetLayer_positionId` ON `cartItemAssetLayer` (`positionId`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cartItemTextLayer` (`layerId` TEXT NOT NULL, `positionId` TEXT NOT NULL, `positionInView` INTEGER NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `text` TEXT NOT NULL, `hint` TEXT NOT NULL, `lineHeight` REAL NOT NULL, `fontUrl` TEXT NOT NULL, `alignment` TEXT NOT NULL, `textSize` REAL NOT NULL, `defaultTextSize` REAL NOT NULL, `colorMatrix_r` INTEGER NOT NULL, `colorMatrix_g` INTEGER NOT NULL, `colorMatrix_b` INTEGER NOT NULL, `colorMatrix_a` INTEGER NOT NULL, `colorMatrix_default_r` INTEGER NOT NULL, `colorMatrix_default_g` INTEGER NOT NULL, `colorMatrix_default_b` INTEGER NOT NULL, `colorMatrix_default_a` INTEGER NOT NULL, `fontFamily` TEXT NOT NULL, `defaultFontFamily` TEXT NOT NULL, `rotation` REAL, `pdfUri` TEXT, `type` TEXT NOT NULL, PRIMARY KEY(`layerId`), FOREIGN KEY(`positionId`) REFERENCES `layerPosition`(`positionId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Same pattern as the asset layer: each layer table gets one non-unique index on
                // its positionId, named index_<table>_positionId as validation expects.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cartItemTextLayer_positionId` ON `cartItemTextLayer` (`positionId`)")
                // The image layer is the third table referencing layerPosition, and it is followed
                // by its own positionId index.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cartItemImageLayer` (`layerId` TEXT NOT NULL, `positionId` TEXT NOT NULL, `positionInView` INTEGER NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `rotation` REAL, PRIMARY KEY(`layerId`), FOREIGN KEY(`positionId`) REFERENCES `layerPosition`(`positionId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cartItemImageLayer_positionId` ON `cartItemImageLayer` (`positionId`)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `layerPosition` (`positionId` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `additionalHeight` REAL NOT NULL, PRIMARY KEY(`positionId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `assetCropInfo` (`layerId` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, PRIMARY KEY(`layerId`))")
                // The three-column PRIMARY KEY is the composite key checked through positions 1, 2
                // and 3 in validateSchema().
                connection.execSQL("CREATE TABLE IF NOT EXISTS `uploadPdf` (`pdfUri` TEXT NOT NULL, `designInfoId` TEXT NOT NULL, `layerId` TEXT NOT NULL, `storageKey` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`pdfUri`, `designInfoId`, `layerId`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Records the app database's identity string, which must equal the first hash
                // string of its constructor.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ace631da97afae2d387a1bcbf8e9eb2')")
            }
        }
    }

    /**
     * Drops only the entity tables of the selected database. room_master_table is left for
     * createAllTables() to overwrite, and SQLite removes each table's indexes along with it, so
     * the three positionId indexes need no DROP of their own.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        when (databaseIndex) {
            0 -> {
                connection.execSQL("DROP TABLE IF EXISTS `imageCache`")
            }
            1 -> {
                connection.execSQL("DROP TABLE IF EXISTS `gallery_memories`")
                connection.execSQL("DROP TABLE IF EXISTS `gallery_memories_meta`")
            }
            else -> {
                // IF EXISTS lets every DROP run even on a file where some of these tables were
                // never created.
                connection.execSQL("DROP TABLE IF EXISTS `cartItem`")
                connection.execSQL("DROP TABLE IF EXISTS `cartItemCropInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `uploadImage`")
                connection.execSQL("DROP TABLE IF EXISTS `features`")
                connection.execSQL("DROP TABLE IF EXISTS `orderLatest`")
                connection.execSQL("DROP TABLE IF EXISTS `preselectedItems`")
                connection.execSQL("DROP TABLE IF EXISTS `orderState`")
                connection.execSQL("DROP TABLE IF EXISTS `logs`")
                // cartItem is dropped before cartCustomDesignInfo, which references it. With
                // foreign keys on, SQLite empties a table before dropping it and applies the ON
                // DELETE CASCADE action to child rows.
                connection.execSQL("DROP TABLE IF EXISTS `cartCustomDesignInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `cartItemPageInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `cartItemAssetLayer`")
                connection.execSQL("DROP TABLE IF EXISTS `cartItemTextLayer`")
                connection.execSQL("DROP TABLE IF EXISTS `cartItemImageLayer`")
                // layerPosition is dropped after the three layer tables that reference it, so no
                // child rows remain to cascade into.
                connection.execSQL("DROP TABLE IF EXISTS `layerPosition`")
                connection.execSQL("DROP TABLE IF EXISTS `assetCropInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `uploadPdf`")
            }
        }
    }

    /**
     * Nothing extra runs after the tables are first created; all setup for a new file happens in
     * createAllTables().
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Runs before any migration for all three databases.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes the content-sync triggers Room keeps for FTS tables, so a migration can reshape
        // tables without stale triggers firing. None of the CREATE statements here defines a
        // virtual FTS table.
        dropFtsSyncTriggers(connection)
    }

    /**
     * No step follows a migration. onOpen() still runs when the connection finishes opening, so
     * foreign keys are enabled afterwards for the app database.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * Runs on every opened connection, after creation or migration, and hands the connection to
     * the instance's invalidation tracker.
     */
    override fun onOpen(connection: SQLiteConnection) {
        when (databaseIndex) {
            // The cast cannot fail, because index 0 is set only by the constructor that takes this
            // instance type.
            0 -> (database as QuareraGalleryKitDatabase_Impl).initInvalidationTracker(connection)
            1 -> (database as GalleryMemoriesDatabase_Impl).initInvalidationTracker(connection)
            else -> {
                connection.execSQL("PRAGMA foreign_keys = ON")
                (database as AppDatabase_Impl).initInvalidationTracker(connection)
            }
        }
    }

    /**
     * Returns valid only when every expected table of the selected database equals what
     * TableInfo.read finds. The first mismatch ends the check with a message naming that table.
     */
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        return when (databaseIndex) {
            0 -> {
                // imageCache is the only table of the gallery kit database, so this one comparison
                // is the whole validation for index 0.
                val columns = LinkedHashMap<String, TableInfo.Column>().apply {
                    put("originalImageUri", TableInfo.Column("originalImageUri", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    put("imageCacheUri", TableInfo.Column("imageCacheUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    put("imageCacheFileName", TableInfo.Column("imageCacheFileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    // The value 2 marks the second key column. originalImageUri is 1 because the
                    // statement in createAllTables() declares PRIMARY KEY(originalImageUri,
                    // imageCacheFileDirName).
                    put("imageCacheFileDirName", TableInfo.Column("imageCacheFileDirName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                    put("imageWidth", TableInfo.Column("imageWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    put("imageHeight", TableInfo.Column("imageHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                }
                // No foreign keys or indices are expected, matching the bare CREATE statement. The
                // two-column key is checked through the column positions 1 and 2 in the map.
                val info = TableInfo("imageCache", columns, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
                val existing = TableInfo.read(connection, "imageCache")
                if (info != existing) {
                    RoomOpenDelegate.ValidationResult(false, "imageCache(com.quarera.pictarinegallerykit.domain.service.local.dao.ImageCacheEntity).\n Expected:\n$info\n Found:\n$existing")
                } else {
                    RoomOpenDelegate.ValidationResult(true, null)
                }
            }
            // gallery_memories is checked first, and gallery_memories_meta only when the first
            // table matches, so a report names at most one of the two tables.
            1 -> {
                val columnsGalleryMemories = LinkedHashMap<String, TableInfo.Column>().apply {
                    // id is expected as key position 1 and NOT NULL, because the statement
                    // declares it INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
                    put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    put("coverPhotoUri", TableInfo.Column("coverPhotoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    put("photosUri", TableInfo.Column("photosUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                }
                val infoGalleryMemories = TableInfo("gallery_memories", columnsGalleryMemories, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
                val existingGalleryMemories = TableInfo.read(connection, "gallery_memories")
                if (infoGalleryMemories != existingGalleryMemories) {
                    RoomOpenDelegate.ValidationResult(false, "gallery_memories(com.quarera.services.galleryMemories.cache.GalleryMemoryEntity).\n Expected:\n$infoGalleryMemories\n Found:\n$existingGalleryMemories")
                } else {
                    // The meta table has an INTEGER key of its own plus one required INTEGER
                    // column, and no foreign keys or indices.
                    val columnsGalleryMemoriesMeta = LinkedHashMap<String, TableInfo.Column>().apply {
                        put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                        put("galleryLatestImageDate", TableInfo.Column("galleryLatestImageDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    }
                    val infoGalleryMemoriesMeta = TableInfo("gallery_memories_meta", columnsGalleryMemoriesMeta, LinkedHashSet<TableInfo.ForeignKey>(), LinkedHashSet<TableInfo.Index>())
                    val existingGalleryMemoriesMeta = TableInfo.read(connection, "gallery_memories_meta")
                    if (infoGalleryMemoriesMeta != existingGalleryMemoriesMeta) {
                        RoomOpenDelegate.ValidationResult(false, "gallery_memories_meta(com.quarera.services.galleryMemories.cache.GalleryMemoriesMetaEntity).\n Expected:\n$infoGalleryMemoriesMeta\n Found:\n$existingGalleryMemoriesMeta")
                    } else {
                        // Valid only after both gallery memories tables have matched.
                        RoomOpenDelegate.ValidationResult(true, null)
                    }
                }
            }
            else -> validateSchema(connection)
        }
    }
}
