/*
 * Reads and writes a cart's design data: the read side rebuilds each cart item with its crop,
 * design info, pages and asset, text and image layers, and the write side stores those rows or
 * runs per-id statements over them. Reads go through performSuspending in a read-only transaction.
 * The row loaders fill ArrayMaps that the caller passes in, keyed by parent id, and the layer
 * loaders first gather child keys, fill the crop and position maps, then rewind and build each
 * layer. Every write step is its own performSuspending call, so a failure keeps the steps already
 * done. The only state is the database handle and the adapter fields set at construction.
 */
package app.cart.store

import app.cart3.AssetLayerWithPositionEntity
import app.cart3.CartItemAssetLayerCropInfoEntity
import app.cart3.CartItemAssetLayerEntity
import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemDesignPageLayerPositionEntity
import app.cart3.CartItemEntity
import app.cart3.CartItemImageLayerEntity
import app.cart3.CartItemPageInfoEntity
import app.cart3.CartItemTextLayerEntity
import app.cart3.CartItemWithDesignAndCropAndLayersEntity
import app.cart3.ImageLayerWithPositionEntity
import app.cart3.TextLayerWithPositionEntity
import app.database.EntityStatementAdapter
import app.database.MultiEntityInsertionAdapter
import app.textlayer.ImageType
import app.textlayer.TextAlignment
import app.repository2.AppUtils
import dao.CartItemDao
import androidx.room.RoomDatabase
import androidx.room.util.recursiveFetchArrayMap
import androidx.collection.ArrayMap
import androidx.room.util.performSuspending
import lambdas.StatementById
import logging.Logger
import queries.DaoStatement
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import tables.TableStatement

/**
 * Implements CartItemDao over the given RoomDatabase. Every read and write runs through Room's
 * performSuspending, where the first flag marks the work read-only and the second asks for a
 * transaction; reads pass true, true and writes pass false, true.
 */
class CartDesignLoader(
    @JvmField val database: RoomDatabase,
) : CartItemDao {
    // Statement adapters
    @JvmField val cartItemInsertAdapter = MultiEntityInsertionAdapter(this, 3)
    @JvmField val pageInfoInsertAdapter = MultiEntityInsertionAdapter(this, 4)
    @JvmField val assetLayerInsertAdapter = MultiEntityInsertionAdapter(this, 5)
    @JvmField val textLayerInsertAdapter = MultiEntityInsertionAdapter(this, 6)
    @JvmField val imageLayerInsertAdapter = MultiEntityInsertionAdapter(7)
    @JvmField val layerPositionInsertAdapter = MultiEntityInsertionAdapter(8)
    @JvmField val cropInfoInsertAdapter = MultiEntityInsertionAdapter(9)
    @JvmField val designInfoInsertAdapter = MultiEntityInsertionAdapter(this, 10)
    @JvmField val assetCropInfoInsertAdapter = MultiEntityInsertionAdapter(11)
    /**
     * The delete and update adapters follow the same pattern as the insert adapters above: created
     * eagerly, with or without this loader, plus a number passed through as given.
     */
    @JvmField val layerPositionDeleteAdapter = EntityStatementAdapter(1)
    @JvmField val cartItemDeleteOrUpdateAdapter = EntityStatementAdapter(this, 2)
    @JvmField val cropInfoDeleteOrUpdateAdapter = EntityStatementAdapter(3)
    @JvmField val designInfoDeleteOrUpdateAdapter = EntityStatementAdapter(this, 4)
    @JvmField val pageInfoUpdateAdapter = EntityStatementAdapter(this, 5)
    @JvmField val assetLayerUpdateAdapter = EntityStatementAdapter(this, 6)
    @JvmField val textLayerUpdateAdapter = EntityStatementAdapter(this, 7)
    @JvmField val imageLayerUpdateAdapter = EntityStatementAdapter(8)
    @JvmField val layerPositionUpdateAdapter = EntityStatementAdapter(9)
    @JvmField val assetCropInfoUpdateAdapter = EntityStatementAdapter(10)

    // CartItemDao: clear, removeItem, sync and update are the loaders below under the DAO's names.
    override suspend fun clear() = clearAndRefresh()

    /**
     * Served by loadCartItem. If no item with itemId is found, it returns without running any
     * write.
     */
    override suspend fun removeItem(itemId: String) = loadCartItem(itemId)

    /**
     * Runs in a read-only transaction. The result is cast to the nullable entity type, so a
     * missing item comes back as null, while a result of any other type would throw
     * ClassCastException.
     */
    override suspend fun getItem(itemId: String): CartItemWithDesignAndCropAndLayersEntity? =
        performSuspending(database, true, true, DaoStatement(3, itemId, this)) as CartItemWithDesignAndCropAndLayersEntity?

    override suspend fun getAllItems(): List<CartItemWithDesignAndCropAndLayersEntity> =
        performSuspending(database, true, true, CartItemsQuery(this, 0))

    // Each item is written as sync writes it, with the positions of all its layers and the crop
    // infos of its asset layers.
    override suspend fun addItems(items: List<CartItemWithDesignAndCropAndLayersEntity>) {
        // Items are written in list order, each through its own run of transactions, so a failure
        // on the third item leaves the first two stored. Positions are joined as asset, then text,
        // then image. mapNotNull drops asset layers without a crop, so two asset layers of which
        // one has a crop give one crop entry. An empty list writes nothing.
        items.forEach { item ->
            sync(item.cartItem, item.cropInfo, item.designInfo, item.pages,
                item.assetLayers.map { it.layer }, item.textLayers.map { it.layer }, item.imageLayers.map { it.layer },
                item.assetLayers.map { it.position } + item.textLayers.map { it.position } + item.imageLayers.map { it.position },
                item.assetLayers.mapNotNull { it.cropInfo })
        }
    }

    /**
     * Image layers go ahead of text layers here because loadDesignPages takes them in that order,
     * unlike this method's own parameter list.
     */
    override suspend fun sync(
        item: CartItemEntity,
        cropInfo: CartItemCropInfoEntity,
        designInfo: CartItemDesignInfoEntity?,
        designPages: List<CartItemPageInfoEntity>,
        assetLayers: List<CartItemAssetLayerEntity>,
        textLayers: List<CartItemTextLayerEntity>,
        imageLayers: List<CartItemImageLayerEntity>,
        layerPositions: List<CartItemDesignPageLayerPositionEntity>,
        cropRects: List<CartItemAssetLayerCropInfoEntity>
    ) = loadDesignPages(item, cropInfo, designInfo, designPages, assetLayers, imageLayers, textLayers, layerPositions, cropRects)

    /**
     * Takes the same arguments as sync but forwards them to loadDesignLayers, which uses different
     * action codes. Because these parameters are non-null, its requireNotNull checks always pass
     * on this path.
     */
    override suspend fun update(
        item: CartItemEntity,
        cropInfo: CartItemCropInfoEntity,
        designInfo: CartItemDesignInfoEntity?,
        designPages: List<CartItemPageInfoEntity>,
        assetLayers: List<CartItemAssetLayerEntity>,
        textLayers: List<CartItemTextLayerEntity>,
        imageLayers: List<CartItemImageLayerEntity>,
        layerPositions: List<CartItemDesignPageLayerPositionEntity>,
        cropRects: List<CartItemAssetLayerCropInfoEntity>
    ) = loadDesignLayers(item, cropInfo, designInfo, designPages, assetLayers, imageLayers, textLayers, layerPositions, cropRects)

    // Runs the table statements one after another, each in its own transaction
    suspend fun clearAndRefresh() {
        // The statements run in this fixed order. If one throws, the later ones never run, and the
        // earlier ones stay committed.
        performSuspending(database, false, true, TableStatement(14))
        performSuspending(database, false, true, TableStatement(20))
        performSuspending(database, false, true, TableStatement(18))
        performSuspending(database, false, true, TableStatement(11))
        performSuspending(database, false, true, TableStatement(16))
        performSuspending(database, false, true, TableStatement(19))
        performSuspending(database, false, true, TableStatement(17))
        performSuspending(database, false, true, TableStatement(13))
        performSuspending(database, false, true, TableStatement(15))
    }

    /**
     * Fetches the full item in a read-only transaction and then runs write statements against it
     * in separate transactions. Data changed between the read and the writes is not seen. A
     * missing item returns at once with nothing written.
     */
    suspend fun loadCartItem(itemId: String) {
        // Get cart item with its complete design structure
        val cartItemWithDetails = performSuspending(database, true, true, DaoStatement(3, itemId, this))
            as CartItemWithDesignAndCropAndLayersEntity? ?: return

        // Statements 19 and 15 take the item id and run before the design-info check, so they run
        // even for an item that has no design info.
        performSuspending(database, false, true, StatementById(itemId, 19))
        performSuspending(database, false, true, StatementById(itemId, 15))

        val designInfoEntity = cartItemWithDetails.designInfo
        // Without design info the method stops here, after statements 19 and 15, and neither the
        // layers nor statements 14 and 17 run.
        if (designInfoEntity == null) {
            Logger.log("no design info found for cart item: $itemId")
            return
        }

        // Per asset layer the steps are StatementById 18, then its position, then StatementById
        // 16. Each is a separate performSuspending call, and an exception partway skips the rest of
        // the method.
        cartItemWithDetails.assetLayers.forEach { assetLayer ->
            performSuspending(database, false, true, StatementById(assetLayer.layer.id, 18))
            savePosition(assetLayer.position)
            performSuspending(database, false, true, StatementById(assetLayer.layer.id, 16))
        }

        // Per text layer the steps are statement 20 on the layer id and then its position. Unlike
        // asset layers, there is no follow-up statement.
        cartItemWithDetails.textLayers.forEach { textLayer ->
            performSuspending(database, false, true, StatementById(textLayer.layer.id, 20))
            savePosition(textLayer.position)
        }

        // Per image layer the steps are statement 13 on the layer id and then its position.
        cartItemWithDetails.imageLayers.forEach { imageLayer ->
            performSuspending(database, false, true, StatementById(imageLayer.layer.id, 13))
            savePosition(imageLayer.position)
        }

        // Statement 14 is keyed by the design info's own id rather than the item id. Statement 17
        // on the item id runs last, only after every layer has been handled.
        performSuspending(database, false, true, StatementById(designInfoEntity.id, 14))
        performSuspending(database, false, true, StatementById(itemId, 17))
    }

    /**
     * Repeats loadCartItem's steps for each id, in list order. An empty list does nothing. A
     * duplicate id is handled again with a fresh fetch that sees whatever the first pass left
     * behind. An exception on one id ends the whole call, and the earlier ids stay processed.
     */
    suspend fun loadCartItems(itemIds: List<String>) {
        // return@forEach ends only the current id's lambda. A missing item or missing design info
        // therefore moves on to the next id, where loadCartItem would end the method.
        itemIds.forEach { itemId ->
            // Get cart item with its complete design structure
            val cartItemWithDetails = performSuspending(database, true, true, DaoStatement(3, itemId, this))
                as CartItemWithDesignAndCropAndLayersEntity? ?: return@forEach

            performSuspending(database, false, true, StatementById(itemId, 19))
            performSuspending(database, false, true, StatementById(itemId, 15))

            val designInfoEntity = cartItemWithDetails.designInfo
            // The same design-info check as in loadCartItem: statements 19 and 15 have already run
            // for this id before it is skipped.
            if (designInfoEntity == null) {
                Logger.log("no design info found for cart item: $itemId")
                return@forEach
            }

            cartItemWithDetails.assetLayers.forEach { assetLayer ->
                performSuspending(database, false, true, StatementById(assetLayer.layer.id, 18))
                savePosition(assetLayer.position)
                performSuspending(database, false, true, StatementById(assetLayer.layer.id, 16))
            }

            cartItemWithDetails.textLayers.forEach { textLayer ->
                performSuspending(database, false, true, StatementById(textLayer.layer.id, 20))
                savePosition(textLayer.position)
            }

            cartItemWithDetails.imageLayers.forEach { imageLayer ->
                performSuspending(database, false, true, StatementById(imageLayer.layer.id, 13))
                savePosition(imageLayer.position)
            }

            performSuspending(database, false, true, StatementById(designInfoEntity.id, 14))
            performSuspending(database, false, true, StatementById(itemId, 17))
        }
    }

    /**
     * The list parameters are untyped, so the compiler does not check which entity list sits in
     * which slot. Callers must keep the order pages, asset layers, image layers, text layers,
     * positions, crop infos.
     */
    suspend fun loadDesignPages(
        designEntity: CartItemEntity,
        cartDesignInfoEntity: CartItemCropInfoEntity,
        designInfoCacheEntity: CartItemDesignInfoEntity?,
        pages: List<*>,
        assetLayers: List<*>,
        imageLayers: List<*>,
        textLayers: List<*>,
        positions: List<*>,
        assetCropInfos: List<*>
    ) {
        // Runs even when designInfoCacheEntity is null. Here every write inserts (the item, crop
        // and design actions insert with ids 0, 1 and 1); loadDesignLayers updates the same rows.
        performSuspending(database, false, true, CartItemInsertAction(this, designEntity, 0))
        performSuspending(database, false, true, CropInfoInsertAction(this, cartDesignInfoEntity, 1))

        // With no design info, only the item and its crop are written. Pages, positions, layers
        // and asset crops are skipped even when those lists are non-empty.
        if (designInfoCacheEntity == null) return

        performSuspending(database, false, true, DesignInfoInsertAction(this, designInfoCacheEntity, 1))
        // Pages are written first, then positions, then asset, image and text layers, and finally
        // asset crops, each list in its own transaction. An empty list still makes a
        // performSuspending call.
        performSuspending(database, false, true, ListInsertAction(this, pages, 0))
        performSuspending(database, false, true, ListInsertAction(this, positions, 3))
        performSuspending(database, false, true, ListInsertAction(this, assetLayers, 6))
        performSuspending(database, false, true, ListInsertAction(this, imageLayers, 9))
        performSuspending(database, false, true, ListInsertAction(this, textLayers, 10))
        performSuspending(database, false, true, ListInsertAction(this, assetCropInfos, 1))
    }

    /**
     * Shares the shape of loadDesignPages but accepts nullable lists, with different action codes
     * and a different write order. Here layers come before positions, and a missing crop list is
     * tolerated.
     */
    suspend fun loadDesignLayers(
        designEntity: CartItemEntity,
        cartDesignInfoEntity: CartItemCropInfoEntity,
        designInfoCacheEntity: CartItemDesignInfoEntity?,
        pages: List<*>?,
        assetLayers: List<*>?,
        imageLayers: List<*>?,
        textLayers: List<*>?,
        positions: List<*>?,
        assetCropInfos: List<*>?
    ) {
        performSuspending(database, false, true, CartItemInsertAction(this, designEntity, 1))
        performSuspending(database, false, true, CropInfoInsertAction(this, cartDesignInfoEntity, 0))

        if (designInfoCacheEntity == null) return

        performSuspending(database, false, true, DesignInfoInsertAction(this, designInfoCacheEntity, 0))
        // Once design info is present, the next five lists must be non-null. requireNotNull throws
        // IllegalArgumentException, and the item, crop, design info and any lists before the null
        // one stay written.
        performSuspending(database, false, true, ListInsertAction(this, requireNotNull(pages), 2))
        performSuspending(database, false, true, ListInsertAction(this, requireNotNull(assetLayers), 7))
        performSuspending(database, false, true, ListInsertAction(this, requireNotNull(imageLayers), 4))
        performSuspending(database, false, true, ListInsertAction(this, requireNotNull(textLayers), 11))
        // Positions are written after all three layer kinds here, whereas loadDesignPages writes
        // them right after the pages.
        performSuspending(database, false, true, ListInsertAction(this, requireNotNull(positions), 5))

        // A null crop list is the one optional list: the method ends after the positions without
        // any error.
        if (assetCropInfos == null) return

        performSuspending(database, false, true, ListInsertAction(this, assetCropInfos, 8))
    }

    /**
     * Fills _map in place. Each key is a layerId, and after the call it maps to the crop row with
     * that layerId, or stays null when there is none. The connection comes from an enclosing
     * performSuspending. The statement is prepared and closed here.
     */
    fun loadAssetCropInfos(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, CartItemAssetLayerCropInfoEntity?>
    ) {
        // An empty map returns before any SQL is prepared, so a parent with no children costs no
        // query.
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            // Keeps each query within SQLite's 999 bind-parameter limit. With isRelationCollection
            // false, Room runs the chunks and copies their values back into _map; 2,500 keys run
            // as chunks of 999, 999 and 502.
            recursiveFetchArrayMap(_map, false) { _tmpMap ->
                loadAssetCropInfos(_connection, _tmpMap)
            }
            return
        }
        // appendPlaceholders writes one ? per key, separated by commas, so three keys give IN
        // (?,?,?).
        val _sql: String = buildString {
            append("SELECT `layerId`,`x`,`y`,`width`,`height` FROM `assetCropInfo` WHERE `layerId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        // SQLite bind indexes start at 1. Keys are bound in the map's iteration order, one per
        // placeholder.
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "layerId")
            // Returning inside try still runs finally, so the statement is closed even when the
            // key column is missing, and _map is left unchanged.
            if (_itemKeyIndex == -1) return
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_itemKeyIndex)
                // Values are read by position 0 to 4, which must match the SELECT list above. A
                // second row with the same layerId replaces the first in the map.
                if (_map.containsKey(_key)) {
                    val _tmpLayerId: String
                    _tmpLayerId = _stmt.getText(0)
                    val _tmpX: Float
                    // Columns are read as Double and narrowed to Float, so values are kept only to
                    // Float precision.
                    _tmpX = _stmt.getDouble(1).toFloat()
                    val _tmpY: Float
                    _tmpY = _stmt.getDouble(2).toFloat()
                    val _tmpWidth: Float
                    _tmpWidth = _stmt.getDouble(3).toFloat()
                    val _tmpHeight: Float
                    _tmpHeight = _stmt.getDouble(4).toFloat()
                    val _tmpRelation: CartItemAssetLayerCropInfoEntity =
                        CartItemAssetLayerCropInfoEntity(_tmpLayerId,_tmpX,_tmpY,_tmpWidth,_tmpHeight)
                    _map.put(_key, _tmpRelation)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Fills _map in place, with one design info per item id and null where no row matches. Keys
     * are item ids, matched against the itemId column.
     */
    fun loadCartCustomDesignInfos(
        _connection: SQLiteConnection,
        _map: ArrayMap<String,
            CartItemDesignInfoEntity?>
    ) {
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, false) { _tmpMap ->
                loadCartCustomDesignInfos(_connection, _tmpMap)
            }
            return
        }
        val _sql: String = buildString {
            append("SELECT `cartCustomDesignInfoId`,`itemId`,`designId`,`productPageId`,`productCategoryId`,`format`,`productName`,`cartDesignPageIds`,`previewUri` FROM `cartCustomDesignInfo` WHERE `itemId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "itemId")
            if (_itemKeyIndex == -1) return
            while (_stmt.step()) {
                val _key: String?
                if (_stmt.isNull(_itemKeyIndex)) {
                    _key = null
                } else {
                    _key = _stmt.getText(_itemKeyIndex)
                }
                // itemId is nullable in this table. Rows where it is null cannot match a key and
                // are skipped before any column is read.
                if (_key == null) continue
                if (_map.containsKey(_key)) {
                    val _tmpCartCustomDesignInfoId: String
                    _tmpCartCustomDesignInfoId = _stmt.getText(0)
                    val _tmpItemId: String?
                    if (_stmt.isNull(1)) {
                        _tmpItemId = null
                    } else {
                        _tmpItemId = _stmt.getText(1)
                    }
                    val _tmpDesignId: String
                    _tmpDesignId = _stmt.getText(2)
                    val _tmpProductPageId: String
                    _tmpProductPageId = _stmt.getText(3)
                    val _tmpProductCategoryId: String
                    _tmpProductCategoryId = _stmt.getText(4)
                    val _tmpFormat: String
                    _tmpFormat = _stmt.getText(5)
                    val _tmpProductName: String
                    _tmpProductName = _stmt.getText(6)
                    val _tmpCartDesignPageIdsRaw: String
                    _tmpCartDesignPageIdsRaw = _stmt.getText(7)
                    val _tmpCartDesignPageIds: List<String>
                    // The page ids are stored as a single text column and turned into a list by
                    // AppUtils.fromJsonStringList. A failure there ends the whole read, and
                    // finally still closes the statement.
                    _tmpCartDesignPageIds = AppUtils.fromJsonStringList(_tmpCartDesignPageIdsRaw)
                    val _tmpPreviewUri: String
                    _tmpPreviewUri = _stmt.getText(8)
                    val _tmpRelation: CartItemDesignInfoEntity =
                        CartItemDesignInfoEntity(_tmpCartCustomDesignInfoId,_tmpItemId,_tmpDesignId,_tmpProductPageId,_tmpProductCategoryId,_tmpFormat,_tmpProductName,_tmpCartDesignPageIds,_tmpPreviewUri)
                    // The map holds one entity per item. If two rows share an itemId, the later
                    // row wins.
                    _map.put(_key, _tmpRelation)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends asset layers to the list already stored under each design-info id. It uses two
     * passes over one statement: the first pass gathers the child keys, and the second builds each
     * layer with its crop and position.
     */
    fun loadCartItemAssetLayers(
        _connection: SQLiteConnection,
        _map: ArrayMap<String,
            MutableList<AssetLayerWithPositionEntity>>
    ) {
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            // With isRelationCollection true, the chunk maps hold the caller's own list objects,
            // so rows added during a chunk land directly in _map's lists.
            recursiveFetchArrayMap(_map, true) { _tmpMap ->
                loadCartItemAssetLayers(_connection, _tmpMap)
            }
            return
        }
        val _sql: String = buildString {
            val _stringBuilder: StringBuilder = this
            _stringBuilder.append("SELECT `layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`brightness`,`contrast`,`saturation`,`filterId`,`imageType`,`imageUri`,`imageWidth`,`imageHeight`,`rotation` FROM `cartItemAssetLayer` WHERE `cartCustomDesignInfoId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "cartCustomDesignInfoId")
            if (_itemKeyIndex == -1) return
            // Keyed by layerId for crops and by positionId for positions. Several layers with the
            // same positionId share one key and one fetched row.
            val _relationMap: ArrayMap<String,
                CartItemAssetLayerCropInfoEntity?> = ArrayMap(0)
            val _relationMap_1: ArrayMap<String,
                CartItemDesignPageLayerPositionEntity?> = ArrayMap(0)
            // The first pass reads only columns 0 and 1 to collect the child keys. Their values
            // stay null until the loaders below fill them.
            while (_stmt.step()) {
                _relationMap.put(_stmt.getText(0), null)
                _relationMap_1.put(_stmt.getText(1), null)
            }
            // reset rewinds the statement but keeps its bound keys, so the second pass returns the
            // same rows without binding again.
            _stmt.reset()
            // Both child maps must be filled before the second pass, which looks up each row's
            // crop and position in them.
            loadAssetCropInfos(_connection, _relationMap)
            loadLayerPositions(
                _connection,
                _relationMap_1
            )
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_itemKeyIndex)
                // A row whose design-info id has no list in _map adds nothing. The IN clause
                // normally rules this out.
                val _tmpRelation: MutableList<AssetLayerWithPositionEntity>? = _map.get(_key)
                if (_tmpRelation != null) {
                    val _item_1: CartItemAssetLayerEntity
                    val _tmpLayerId: String
                    _tmpLayerId = _stmt.getText(0)
                    val _tmpPositionId: String
                    _tmpPositionId = _stmt.getText(1)
                    val _tmpPositionInView: Int
                    _tmpPositionInView =
                        _stmt.getLong(2).toInt()
                    val _tmpCartCustomDesignInfoId: String
                    _tmpCartCustomDesignInfoId = _stmt.getText(3)
                    val _tmpBrightness: Float
                    _tmpBrightness = _stmt.getDouble(4).toFloat()
                    val _tmpContrast: Float
                    _tmpContrast = _stmt.getDouble(5).toFloat()
                    val _tmpSaturation: Float
                    _tmpSaturation = _stmt.getDouble(6).toFloat()
                    val _tmpFilterId: String
                    _tmpFilterId = _stmt.getText(7)
                    val _tmpImageType: ImageType
                    val _tmp: String
                    _tmp = _stmt.getText(8)
                    // valueOf throws IllegalArgumentException for a stored name that is not an
                    // ImageType constant, which ends the whole read.
                    _tmpImageType = ImageType.valueOf(_tmp)
                    val _tmpImageUri: String?
                    if (_stmt.isNull(9)) {
                        _tmpImageUri = null
                    } else {
                        _tmpImageUri = _stmt.getText(9)
                    }
                    val _tmpImageWidth: Int?
                    if (_stmt.isNull(10)) {
                        _tmpImageWidth = null
                    } else {
                        _tmpImageWidth =
                            _stmt.getLong(10).toInt()
                    }
                    val _tmpImageHeight: Int?
                    if (_stmt.isNull(11)) {
                        _tmpImageHeight = null
                    } else {
                        _tmpImageHeight =
                            _stmt.getLong(11).toInt()
                    }
                    val _tmpRotation: Float?
                    if (_stmt.isNull(12)) {
                        _tmpRotation = null
                    } else {
                        _tmpRotation = _stmt.getDouble(12).toFloat()
                    }
                    _item_1 =
                            CartItemAssetLayerEntity(_tmpLayerId,_tmpPositionId,_tmpPositionInView,_tmpCartCustomDesignInfoId,_tmpBrightness,_tmpContrast,_tmpSaturation,_tmpFilterId,_tmpImageType,_tmpImageUri,_tmpImageWidth,_tmpImageHeight,_tmpRotation)
                    val _tmpCropInfo: CartItemAssetLayerCropInfoEntity?
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(0)
                    // The crop is optional: a layer with no crop row gets null here.
                    _tmpCropInfo = _relationMap.get(_tmpKey)
                    val _tmpPosition_1: CartItemDesignPageLayerPositionEntity
                    val _tmpPosition: CartItemDesignPageLayerPositionEntity? =
                            _relationMap_1.get(_stmt.getText(1))
                    // The position is required. error throws IllegalStateException, which ends the
                    // read, and finally still closes the statement.
                    if (_tmpPosition == null) {
                        error("Relationship item 'position' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'positionId' and entityColumn named 'positionId'.")
                    }
                    _tmpPosition_1 = _tmpPosition
                    val _item: AssetLayerWithPositionEntity = AssetLayerWithPositionEntity(_item_1,_tmpCropInfo,_tmpPosition_1)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Fills _map in place, keyed by cart item id, with null left for items that have no crop row.
     */
    fun loadCartItemCropInfos(
        _connection: SQLiteConnection,
        _map: ArrayMap<String,
            CartItemCropInfoEntity?>
    ) {
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, false) { _tmpMap ->
                loadCartItemCropInfos(_connection, _tmpMap)
            }
            return
        }
        val _sql: String = buildString {
            append("SELECT `cartItemId`,`x`,`y`,`width`,`height` FROM `cartItemCropInfo` WHERE `cartItemId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "cartItemId")
            if (_itemKeyIndex == -1) return
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_itemKeyIndex)
                // Columns 0 to 4 are read by position in SELECT order. A repeated cartItemId
                // replaces the earlier value.
                if (_map.containsKey(_key)) {
                    val _tmpCartItemId: String
                    _tmpCartItemId = _stmt.getText(0)
                    val _tmpX: Float
                    _tmpX = _stmt.getDouble(1).toFloat()
                    val _tmpY: Float
                    _tmpY = _stmt.getDouble(2).toFloat()
                    val _tmpWidth: Float
                    _tmpWidth = _stmt.getDouble(3).toFloat()
                    val _tmpHeight: Float
                    _tmpHeight = _stmt.getDouble(4).toFloat()
                    val _tmpRelation: CartItemCropInfoEntity =
                        CartItemCropInfoEntity(_tmpCartItemId,_tmpX,_tmpY,_tmpWidth,_tmpHeight)
                    _map.put(_key, _tmpRelation)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Works like the asset-layer loader, but image layers have no crop. Only the positions are
     * gathered in the first pass and loaded before the rows are rewound.
     */
    fun loadCartItemImageLayers(
        _connection: SQLiteConnection,
        _map: ArrayMap<String,
            MutableList<ImageLayerWithPositionEntity>>
    ) {
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { _tmpMap ->
                loadCartItemImageLayers(_connection, _tmpMap)
            }
            return
        }
        val _sql: String = buildString {
            val _stringBuilder: StringBuilder = this
            _stringBuilder.append("SELECT `layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`imageUrl`,`rotation` FROM `cartItemImageLayer` WHERE `cartCustomDesignInfoId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "cartCustomDesignInfoId")
            if (_itemKeyIndex == -1) return
            val _relationMap: ArrayMap<String,
                CartItemDesignPageLayerPositionEntity?> = ArrayMap(0)
            while (_stmt.step()) {
                // The first pass collects positionId from column 1 for each image layer.
                _relationMap.put(_stmt.getText(1), null)
            }
            _stmt.reset()
            loadLayerPositions(
                _connection,
                _relationMap
            )
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_itemKeyIndex)
                val _tmpRelation: MutableList<ImageLayerWithPositionEntity>? = _map.get(_key)
                if (_tmpRelation != null) {
                    val _item_1: CartItemImageLayerEntity
                    val _tmpLayerId: String
                    _tmpLayerId = _stmt.getText(0)
                    val _tmpPositionId: String
                    _tmpPositionId = _stmt.getText(1)
                    val _tmpPositionInView: Int
                    _tmpPositionInView =
                        _stmt.getLong(2).toInt()
                    val _tmpCartCustomDesignInfoId: String
                    _tmpCartCustomDesignInfoId = _stmt.getText(3)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(4)
                    val _tmpRotation: Float?
                    if (_stmt.isNull(5)) {
                        _tmpRotation = null
                    } else {
                        _tmpRotation = _stmt.getDouble(5).toFloat()
                    }
                    _item_1 =
                            CartItemImageLayerEntity(_tmpLayerId,_tmpPositionId,_tmpPositionInView,_tmpCartCustomDesignInfoId,_tmpImageUrl,_tmpRotation)
                    val _tmpPosition_1: CartItemDesignPageLayerPositionEntity
                    val _tmpPosition: CartItemDesignPageLayerPositionEntity? =
                            _relationMap.get(_stmt.getText(1))
                    // Every image layer needs its position. A missing one throws
                    // IllegalStateException and stops the read.
                    if (_tmpPosition == null) {
                        error("Relationship item 'position' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'positionId' and entityColumn named 'positionId'.")
                    }
                    _tmpPosition_1 = _tmpPosition
                    val _item: ImageLayerWithPositionEntity = ImageLayerWithPositionEntity(_item_1, _tmpPosition_1)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends pages to each design-info id's list in a single pass. The query has no ORDER BY, so
     * pages arrive in whatever order SQLite returns them, not necessarily by cartPagePosition.
     */
    fun loadCartItemPageInfos(
        _connection: SQLiteConnection,
        _map: ArrayMap<String,
            MutableList<CartItemPageInfoEntity>>
    ) {
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { _tmpMap ->
                loadCartItemPageInfos(_connection, _tmpMap)
            }
            return
        }
        val _sql: String = buildString {
            append("SELECT `cartDesignPageId`,`cartCustomDesignInfoId`,`cartPagePosition`,`layers` FROM `cartItemPageInfo` WHERE `cartCustomDesignInfoId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "cartCustomDesignInfoId")
            if (_itemKeyIndex == -1) return
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_itemKeyIndex)
                val _tmpRelation: MutableList<CartItemPageInfoEntity>? = _map.get(_key)
                if (_tmpRelation != null) {
                    val _item: CartItemPageInfoEntity
                    val _tmpDesignPageId: String
                    _tmpDesignPageId = _stmt.getText(0)
                    val _tmpCartItemId: String
                    _tmpCartItemId = _stmt.getText(1)
                    val _tmpCartPagePosition: Int
                    _tmpCartPagePosition =
                        _stmt.getLong(2).toInt()
                    val _tmpLayersRaw: String
                    _tmpLayersRaw = _stmt.getText(3)
                    val _tmpLayers: List<String>
                    // The layers column holds a text list that AppUtils.fromJsonStringList
                    // converts. A failure there ends the read, and finally closes the statement.
                    _tmpLayers = AppUtils.fromJsonStringList(_tmpLayersRaw)
                    _item =
                            CartItemPageInfoEntity(_tmpDesignPageId,_tmpCartItemId,_tmpCartPagePosition,_tmpLayers)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Works like the image-layer loader, with two passes and the positions loaded in between. Each
     * row's 24 columns are read by fixed index and must stay in step with the SELECT list.
     */
    fun loadCartItemTextLayers(
        _connection: SQLiteConnection,
        _map: ArrayMap<String,
            MutableList<TextLayerWithPositionEntity>>
    ) {
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { _tmpMap ->
                loadCartItemTextLayers(_connection, _tmpMap)
            }
            return
        }
        val _sql: String = buildString {
            val _stringBuilder: StringBuilder = this
            _stringBuilder.append("SELECT `layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`text`,`hint`,`lineHeight`,`fontUrl`,`alignment`,`textSize`,`defaultTextSize`,`colorMatrix_r`,`colorMatrix_g`,`colorMatrix_b`,`colorMatrix_a`,`colorMatrix_default_r`,`colorMatrix_default_g`,`colorMatrix_default_b`,`colorMatrix_default_a`,`fontFamily`,`defaultFontFamily`,`rotation`,`pdfUri`,`type` FROM `cartItemTextLayer` WHERE `cartCustomDesignInfoId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "cartCustomDesignInfoId")
            if (_itemKeyIndex == -1) return
            val _relationMap: ArrayMap<String,
                CartItemDesignPageLayerPositionEntity?> = ArrayMap(0)
            while (_stmt.step()) {
                // The first pass collects positionId from column 1 for each text layer.
                _relationMap.put(_stmt.getText(1), null)
            }
            _stmt.reset()
            loadLayerPositions(
                _connection,
                _relationMap
            )
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_itemKeyIndex)
                val _tmpRelation: MutableList<TextLayerWithPositionEntity>? = _map.get(_key)
                if (_tmpRelation != null) {
                    val _item_1: CartItemTextLayerEntity
                    val _tmpLayerId: String
                    _tmpLayerId = _stmt.getText(0)
                    val _tmpPositionId: String
                    _tmpPositionId = _stmt.getText(1)
                    val _tmpPositionInView: Int
                    _tmpPositionInView =
                        _stmt.getLong(2).toInt()
                    val _tmpCartCustomDesignInfoId: String
                    _tmpCartCustomDesignInfoId = _stmt.getText(3)
                    val _tmpText: String
                    _tmpText = _stmt.getText(4)
                    val _tmpHint: String
                    _tmpHint = _stmt.getText(5)
                    val _tmpLineHeight: Float
                    _tmpLineHeight = _stmt.getDouble(6).toFloat()
                    val _tmpFontUrl: String
                    _tmpFontUrl = _stmt.getText(7)
                    val _tmpAlignment: TextAlignment
                    val _tmp: String
                    _tmp = _stmt.getText(8)
                    // valueOf throws IllegalArgumentException for a stored name that is not a
                    // TextAlignment constant.
                    _tmpAlignment = TextAlignment.valueOf(_tmp)
                    val _tmpTextSize: Float
                    _tmpTextSize = _stmt.getDouble(9).toFloat()
                    val _tmpDefaultTextSize: Float
                    _tmpDefaultTextSize = _stmt.getDouble(10).toFloat()
                    val _tmpColorMatrixR: Int
                    // The color components are stored as integers and narrowed from Long to Int.
                    _tmpColorMatrixR =
                        _stmt.getLong(11).toInt()
                    val _tmpColorMatrixG: Int
                    _tmpColorMatrixG =
                        _stmt.getLong(12).toInt()
                    val _tmpColorMatrixB: Int
                    _tmpColorMatrixB =
                        _stmt.getLong(13).toInt()
                    val _tmpColorMatrixA: Int
                    _tmpColorMatrixA =
                        _stmt.getLong(14).toInt()
                    val _tmpColorMatrixDefaultR: Int
                    _tmpColorMatrixDefaultR =
                        _stmt.getLong(15).toInt()
                    val _tmpColorMatrixDefaultG: Int
                    _tmpColorMatrixDefaultG =
                        _stmt.getLong(16).toInt()
                    val _tmpColorMatrixDefaultB: Int
                    _tmpColorMatrixDefaultB =
                        _stmt.getLong(17).toInt()
                    val _tmpColorMatrixDefaultA: Int
                    _tmpColorMatrixDefaultA =
                        _stmt.getLong(18).toInt()
                    val _tmpFontFamily: String
                    _tmpFontFamily = _stmt.getText(19)
                    val _tmpDefaultFontFamily: String
                    _tmpDefaultFontFamily = _stmt.getText(20)
                    val _tmpRotation: Float?
                    if (_stmt.isNull(21)) {
                        _tmpRotation = null
                    } else {
                        _tmpRotation = _stmt.getDouble(21).toFloat()
                    }
                    val _tmpPdfUri: String?
                    if (_stmt.isNull(22)) {
                        _tmpPdfUri = null
                    } else {
                        _tmpPdfUri = _stmt.getText(22)
                    }
                    val _tmpType: String
                    _tmpType = _stmt.getText(23)
                    _item_1 =
                            CartItemTextLayerEntity(_tmpLayerId,_tmpPositionId,_tmpPositionInView,_tmpCartCustomDesignInfoId,_tmpText,_tmpHint,_tmpLineHeight,_tmpFontUrl,_tmpAlignment,_tmpTextSize,_tmpDefaultTextSize,_tmpColorMatrixR,_tmpColorMatrixG,_tmpColorMatrixB,_tmpColorMatrixA,_tmpColorMatrixDefaultR,_tmpColorMatrixDefaultG,_tmpColorMatrixDefaultB,_tmpColorMatrixDefaultA,_tmpFontFamily,_tmpDefaultFontFamily,_tmpRotation,_tmpPdfUri,_tmpType)
                    val _tmpPosition_1: CartItemDesignPageLayerPositionEntity
                    val _tmpPosition: CartItemDesignPageLayerPositionEntity? =
                            _relationMap.get(_stmt.getText(1))
                    // A text layer without a matching position row throws IllegalStateException
                    // and ends the read.
                    if (_tmpPosition == null) {
                        error("Relationship item 'position' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'positionId' and entityColumn named 'positionId'.")
                    }
                    _tmpPosition_1 = _tmpPosition
                    val _item: TextLayerWithPositionEntity = TextLayerWithPositionEntity(_item_1, _tmpPosition_1)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Shared by the three layer loaders. Keys are position ids, and each key ends up mapped to its
     * row or stays null. A position used by several layers is fetched once, and the same object is
     * attached to each of them.
     */
    fun loadLayerPositions(
        _connection: SQLiteConnection,
        _map: ArrayMap<String,
            CartItemDesignPageLayerPositionEntity?>
    ) {
        if (_map.keys.isEmpty()) return
        // Large key sets are fetched chunk by chunk
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, false) { _tmpMap ->
                loadLayerPositions(_connection, _tmpMap)
            }
            return
        }
        val _sql: String = buildString {
            val _stringBuilder: StringBuilder = this
            _stringBuilder.append("SELECT `positionId`,`x`,`y`,`width`,`height`,`additionalHeight` FROM `layerPosition` WHERE `positionId` IN (")
            val _inputSize: Int = _map.size
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
        }
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _map.keys) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "positionId")
            if (_itemKeyIndex == -1) return
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_itemKeyIndex)
                // Six columns are read by position, including additionalHeight. A repeated
                // positionId replaces the earlier value.
                if (_map.containsKey(_key)) {
                    val _tmpPositionId: String
                    _tmpPositionId = _stmt.getText(0)
                    val _tmpX: Float
                    _tmpX = _stmt.getDouble(1).toFloat()
                    val _tmpY: Float
                    _tmpY = _stmt.getDouble(2).toFloat()
                    val _tmpWidth: Float
                    _tmpWidth = _stmt.getDouble(3).toFloat()
                    val _tmpHeight: Float
                    _tmpHeight = _stmt.getDouble(4).toFloat()
                    val _tmpAdditionalHeight: Float
                    _tmpAdditionalHeight = _stmt.getDouble(5).toFloat()
                    val _tmpRelation: CartItemDesignPageLayerPositionEntity =
                        CartItemDesignPageLayerPositionEntity(_tmpPositionId,_tmpX,_tmpY,_tmpWidth,_tmpHeight,_tmpAdditionalHeight)
                    _map.put(_key, _tmpRelation)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Issued as its own performSuspending call. loadCartItem calls it once per layer, so a positionId
     * used by several layers is written once per layer.
     */
    suspend fun savePosition(position: CartItemDesignPageLayerPositionEntity) {
        // Runs DaoStatement 4 in a write transaction with this loader and the position.
        // loadCartItems also calls it for each layer of each item.
        performSuspending(database, false, true, DaoStatement(4, this, position))
    }
}
