/*
 * Loads every cart item together with its design info, crop info, pages and asset, text and image
 * layers, as one list ordered by the time each item was added. The query statement is stepped
 * twice. The first pass only records relation keys in six ArrayMaps. The dao loaders are then
 * called with those maps, and the second pass builds each item entity and joins it with the
 * related values read back from the maps. The maps are local to one call, and the statement is
 * closed when the call ends, whether it returns or throws.
 */
package app.cart.store

class CartItemsQuery(
    private val dao: CartDesignLoader,
    private val id: kotlin.Int
): (androidx.sqlite.SQLiteConnection) -> kotlin.collections.List<app.cart3.CartItemWithDesignAndCropAndLayersEntity>  {
        // Every id runs the same query.
        override fun invoke(connection: androidx.sqlite.SQLiteConnection): kotlin.collections.List<app.cart3.CartItemWithDesignAndCropAndLayersEntity> {
            // Ascending order by addition_to_cart_timestamp puts the oldest item first in the
            // result; rows with equal timestamps have no defined order among themselves.
            val _sql: kotlin.String =
                "SELECT * FROM cartItem ORDER BY addition_to_cart_timestamp ASC"
            // The statement is prepared on the caller's connection, and the relation loaders below
            // receive that same connection.
            val _stmt: androidx.sqlite.SQLiteStatement = connection.prepare(_sql)
            try {
                // Column positions are looked up by name once, before any row is read, and are
                // reused in both passes; getColumnIndexOrThrow makes the call fail at once if the
                // result lacks any of these columns.
                val _cursorIndexOfItemId: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "itemId")
                val _columnIndexOfCartCustomDesignInfoId: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "cartCustomDesignInfoId")
                val _cursorIndexOfImagePath: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "imagePath")
                val _cursorIndexOfProductName: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "productName")
                val _cursorIndexOfProductId: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "productId")
                val _cursorIndexOfProductSizeMin: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_min")
                val _cursorIndexOfProductSizeMax: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_max")
                val _cursorIndexOfProductSizeOuterBorderMinStart: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_outer_border_min_start")
                val _cursorIndexOfProductSizeOuterBorderMinEnd: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_outer_border_min_end")
                val _cursorIndexOfProductSizeOuterBorderMaxStart: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_outer_border_max_start")
                val _cursorIndexOfProductSizeOuterBorderMaxEnd: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_outer_border_max_end")
                val _cursorIndexOfProductSizeInnerBorderMinStart: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_inner_border_min_start")
                val _cursorIndexOfProductSizeInnerBorderMinEnd: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_inner_border_min_end")
                val _cursorIndexOfProductSizeInnerBorderMaxStart: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_inner_border_max_start")
                val _cursorIndexOfProductSizeInnerBorderMaxEnd: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "product_size_inner_border_max_end")
                val _cursorIndexOfPrice: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "price")
                val _cursorIndexOfCurrency: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "currency")
                val _cursorIndexOfQuantity: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "quantity")
                val _cursorIndexOfAdditionToCartTimestamp: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "addition_to_cart_timestamp")
                val _cursorIndexOfImageWidth: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "image_width")
                val _cursorIndexOfImageHeight: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "image_height")
                val _cursorIndexOfImageLastModifiedDate: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "image_last_modified_date")
                val _cursorIndexOfProductBleedSize: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "productBleedSize")
                val _cursorIndexOfProductMinDpi: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "productMinDpi")
                val _cursorIndexOfOrigin: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "origin")
                val _cursorIndexOfIsRemoving: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "isRemoving")
                val _cursorIndexOfCropMode: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "cropMode")
                val _cursorIndexOfIsCustomCrop: kotlin.Int =
                    androidx.room.util.getColumnIndexOrThrow(_stmt, "isCustomCrop")
                // Six maps collect the keys of each relation. Design info and crop info are keyed
                // by the item's itemId and hold one nullable value. Pages and the three layer
                // kinds are keyed by cartCustomDesignInfoId and hold a list, since several rows
                // may carry the same id.
                val _collectionItemDesignInfo: androidx.collection.ArrayMap<kotlin.String, app.cart3.CartItemDesignInfoEntity?> =
                    androidx.collection.ArrayMap(0)
                val _collectionCropInfo: androidx.collection.ArrayMap<kotlin.String, app.cart3.CartItemCropInfoEntity?> =
                    androidx.collection.ArrayMap(0)
                val _collectionPages: androidx.collection.ArrayMap<kotlin.String, kotlin.collections.MutableList<app.cart3.CartItemPageInfoEntity>> =
                    androidx.collection.ArrayMap(0)
                val _collectionAssetLayers: androidx.collection.ArrayMap<kotlin.String, kotlin.collections.MutableList<app.cart3.AssetLayerWithPositionEntity>> =
                    androidx.collection.ArrayMap(0)
                val _collectionTextLayers: androidx.collection.ArrayMap<kotlin.String, kotlin.collections.MutableList<app.cart3.TextLayerWithPositionEntity>> =
                    androidx.collection.ArrayMap(0)
                val _collectionImageLayers: androidx.collection.ArrayMap<kotlin.String, kotlin.collections.MutableList<app.cart3.ImageLayerWithPositionEntity>> =
                    androidx.collection.ArrayMap(0)
                // First pass: reads only the key columns of each row and fills the maps with
                // placeholders, so each loader gets every key it needs before any result entity is
                // built.
                while (_stmt.step()) {
                    val _tmpKey: kotlin.String = _stmt.getText(_cursorIndexOfItemId)
                    // A null placeholder marks the itemId as wanted; a repeated itemId just
                    // overwrites the same null entry.
                    _collectionItemDesignInfo.put(_tmpKey, null)
                    val _tmpKey_1: kotlin.String = _stmt.getText(_cursorIndexOfItemId)
                    _collectionCropInfo.put(_tmpKey_1, null)
                    // The custom design id is nullable, so a row without one adds no key to the
                    // page or layer maps; the same null check is repeated for each of the four
                    // list maps.
                    var _tmpKey_2: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_2 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    // containsKey keeps the first list made for an id, so two items with the same
                    // cartCustomDesignInfoId later get the very same list object, not two copies.
                    // Example: rows A and B both with id "d1" leave one entry "d1" -> [] in this
                    // map.
                    if (_tmpKey_2 != null && !_collectionPages.containsKey(_tmpKey_2)) {
                        _collectionPages.put(_tmpKey_2, java.util.ArrayList())
                    }
                    var _tmpKey_3: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_3 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    if (_tmpKey_3 != null && !_collectionAssetLayers.containsKey(_tmpKey_3)) {
                        _collectionAssetLayers.put(_tmpKey_3, java.util.ArrayList())
                    }
                    var _tmpKey_4: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_4 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    if (_tmpKey_4 != null && !_collectionTextLayers.containsKey(_tmpKey_4)) {
                        _collectionTextLayers.put(_tmpKey_4, java.util.ArrayList())
                    }
                    var _tmpKey_5: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_5 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    if (_tmpKey_5 != null && !_collectionImageLayers.containsKey(_tmpKey_5)) {
                        _collectionImageLayers.put(_tmpKey_5, java.util.ArrayList())
                    }
                }
                // Rewinds the statement so the second loop below reads the result rows again from
                // the first one, after the maps have been filled.
                _stmt.reset()
                // The second pass reads whatever values the maps hold once these six calls return,
                // so the calls must come before it; each loader is given only the map for its own
                // relation.
                dao.loadCartCustomDesignInfos(connection, _collectionItemDesignInfo)
                dao.loadCartItemCropInfos(connection, _collectionCropInfo)
                dao.loadCartItemPageInfos(connection, _collectionPages)
                dao.loadCartItemAssetLayers(connection, _collectionAssetLayers)
                dao.loadCartItemTextLayers(connection, _collectionTextLayers)
                dao.loadCartItemImageLayers(connection, _collectionImageLayers)
                // Each row read in the second pass adds one entry here, so an empty cartItem table
                // gives an empty list.
                val _result: kotlin.collections.ArrayList<app.cart3.CartItemWithDesignAndCropAndLayersEntity> =
                    java.util.ArrayList<app.cart3.CartItemWithDesignAndCropAndLayersEntity>()
                // Second pass: rebuilds each CartItemEntity from all columns of the row, then
                // attaches the related values by looking up the same keys used in the first pass.
                while (_stmt.step()) {
                    var _item: app.cart3.CartItemEntity
                    val _tmpItemId: kotlin.String
                    _tmpItemId = _stmt.getText(_cursorIndexOfItemId)
                    // cartCustomDesignInfoId is the only column here whose NULL is checked before
                    // getText; the other text columns are read without a check.
                    val _tmpCartCustomDesignInfoId: kotlin.String?
                    if (_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpCartCustomDesignInfoId = null
                    } else {
                        _tmpCartCustomDesignInfoId = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    val _tmpImagePath: kotlin.String
                    _tmpImagePath = _stmt.getText(_cursorIndexOfImagePath)
                    val _tmpProductName: kotlin.String
                    _tmpProductName = _stmt.getText(_cursorIndexOfProductName)
                    val _tmpProductId: kotlin.String
                    _tmpProductId = _stmt.getText(_cursorIndexOfProductId)
                    val _tmpProductSizeMin: kotlin.Float
                    // The two sizes are read as Double and narrowed to Float, so digits beyond
                    // Float precision are rounded away, while the border sizes below stay Double.
                    _tmpProductSizeMin = _stmt.getDouble(_cursorIndexOfProductSizeMin).toFloat()
                    val _tmpProductSizeMax: kotlin.Float
                    _tmpProductSizeMax = _stmt.getDouble(_cursorIndexOfProductSizeMax).toFloat()
                    val _tmpOuterBorderMinStart: kotlin.Double
                    _tmpOuterBorderMinStart = _stmt.getDouble(_cursorIndexOfProductSizeOuterBorderMinStart)
                    val _tmpOuterBorderMinEnd: kotlin.Double
                    _tmpOuterBorderMinEnd = _stmt.getDouble(_cursorIndexOfProductSizeOuterBorderMinEnd)
                    val _tmpOuterBorderMaxStart: kotlin.Double
                    _tmpOuterBorderMaxStart = _stmt.getDouble(_cursorIndexOfProductSizeOuterBorderMaxStart)
                    val _tmpOuterBorderMaxEnd: kotlin.Double
                    _tmpOuterBorderMaxEnd = _stmt.getDouble(_cursorIndexOfProductSizeOuterBorderMaxEnd)
                    val _tmpInnerBorderMinStart: kotlin.Double
                    _tmpInnerBorderMinStart = _stmt.getDouble(_cursorIndexOfProductSizeInnerBorderMinStart)
                    val _tmpInnerBorderMinEnd: kotlin.Double
                    _tmpInnerBorderMinEnd = _stmt.getDouble(_cursorIndexOfProductSizeInnerBorderMinEnd)
                    val _tmpInnerBorderMaxStart: kotlin.Double
                    _tmpInnerBorderMaxStart = _stmt.getDouble(_cursorIndexOfProductSizeInnerBorderMaxStart)
                    val _tmpInnerBorderMaxEnd: kotlin.Double
                    _tmpInnerBorderMaxEnd = _stmt.getDouble(_cursorIndexOfProductSizeInnerBorderMaxEnd)
                    val _tmpPrice: kotlin.Double
                    _tmpPrice = _stmt.getDouble(_cursorIndexOfPrice)
                    val _tmpCurrency: kotlin.String
                    _tmpCurrency = _stmt.getText(_cursorIndexOfCurrency)
                    val _tmpQuantity: kotlin.Int
                    // Integer columns are read as Long; toInt keeps only the low 32 bits, so a
                    // quantity, width, height or min dpi outside the Int range comes out wrapped.
                    _tmpQuantity = _stmt.getLong(_cursorIndexOfQuantity).toInt()
                    val _tmpAdditionToCartTimestamp: kotlin.Long
                    // The timestamp and the last-modified date stay Long, with no narrowing.
                    _tmpAdditionToCartTimestamp = _stmt.getLong(_cursorIndexOfAdditionToCartTimestamp)
                    val _tmpImageWidth: kotlin.Int
                    _tmpImageWidth = _stmt.getLong(_cursorIndexOfImageWidth).toInt()
                    val _tmpImageHeight: kotlin.Int
                    _tmpImageHeight = _stmt.getLong(_cursorIndexOfImageHeight).toInt()
                    val _tmpImageLastModifiedDate: kotlin.Long
                    _tmpImageLastModifiedDate = _stmt.getLong(_cursorIndexOfImageLastModifiedDate)
                    val _tmpProductBleedSize: kotlin.Double
                    _tmpProductBleedSize = _stmt.getDouble(_cursorIndexOfProductBleedSize)
                    val _tmpProductMinDpi: kotlin.Int
                    _tmpProductMinDpi = _stmt.getLong(_cursorIndexOfProductMinDpi).toInt()
                    val _tmpOrigin: kotlin.String
                    _tmpOrigin = _stmt.getText(_cursorIndexOfOrigin)
                    val _tmpIsRemoving: kotlin.Boolean
                    val _tmp: kotlin.Int
                    _tmp = _stmt.getLong(_cursorIndexOfIsRemoving).toInt()
                    // Booleans are stored as integers: 0 reads as false and any other value, such
                    // as 1 or 2, reads as true.
                    _tmpIsRemoving = _tmp != 0
                    val _tmpCropMode: crop.CropMode
                    val _tmp_1: kotlin.String
                    _tmp_1 = _stmt.getText(_cursorIndexOfCropMode)
                    // valueOf matches the stored text exactly, case included, against the names of
                    // CropMode's constants and throws IllegalArgumentException if none matches,
                    // which ends the whole query.
                    _tmpCropMode = crop.CropMode.valueOf(_tmp_1)
                    val _tmpIsCustomCrop: kotlin.Boolean
                    val _tmp_2: kotlin.Int
                    _tmp_2 = _stmt.getLong(_cursorIndexOfIsCustomCrop).toInt()
                    _tmpIsCustomCrop = _tmp_2 != 0
                    _item = app.cart3.CartItemEntity(
                        _tmpItemId,
                        _tmpCartCustomDesignInfoId,
                        _tmpImagePath,
                        _tmpProductName,
                        _tmpProductId,
                        _tmpProductSizeMin,
                        _tmpProductSizeMax,
                        _tmpOuterBorderMinStart,
                        _tmpOuterBorderMinEnd,
                        _tmpOuterBorderMaxStart,
                        _tmpOuterBorderMaxEnd,
                        _tmpInnerBorderMinStart,
                        _tmpInnerBorderMinEnd,
                        _tmpInnerBorderMaxStart,
                        _tmpInnerBorderMaxEnd,
                        _tmpPrice,
                        _tmpCurrency,
                        _tmpQuantity,
                        _tmpAdditionToCartTimestamp,
                        _tmpImageWidth,
                        _tmpImageHeight,
                        _tmpImageLastModifiedDate,
                        _tmpProductBleedSize,
                        _tmpProductMinDpi,
                        _tmpOrigin,
                        _tmpIsRemoving,
                        _tmpCropMode,
                        _tmpIsCustomCrop,
                    )
                    // Design info is looked up by itemId and may stay null: no check follows, so
                    // an item without design info still gets a result entry.
                    val _tmpItemDesignInfo: app.cart3.CartItemDesignInfoEntity?
                    _tmpItemDesignInfo = _collectionItemDesignInfo[_stmt.getText(_cursorIndexOfItemId)]
                    val _tmpCropInfo: app.cart3.CartItemCropInfoEntity?
                    _tmpCropInfo = _collectionCropInfo[_stmt.getText(_cursorIndexOfItemId)]
                    // Unlike design info, crop info is required: a missing value makes error throw
                    // IllegalStateException, and no list is returned for any item.
                    if (_tmpCropInfo == null) {
                        error(
                            "Relationship item 'cropInfo' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'itemId' and entityColumn named 'cartItemId'."
                        )
                    }
                    val _tmpPages: kotlin.collections.MutableList<app.cart3.CartItemPageInfoEntity>
                    // The key is read again from the row rather than taken from the entity; a null
                    // id gives a new empty list instead of a map lookup.
                    var _tmpKey_6: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_6 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    if (_tmpKey_6 != null) {
                        // getValue throws NoSuchElementException if the key is absent; the first
                        // pass added an entry for every non-null id, so this relies on the loaders
                        // leaving those keys in the map.
                        _tmpPages = _collectionPages.getValue(_tmpKey_6)
                    } else {
                        _tmpPages = java.util.ArrayList()
                    }
                    // The asset, text and image layer lists follow the same key rule as the pages:
                    // a shared id gives a shared list, and a null id gives a fresh empty list.
                    val _tmpAssetLayers: kotlin.collections.MutableList<app.cart3.AssetLayerWithPositionEntity>
                    var _tmpKey_7: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_7 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    if (_tmpKey_7 != null) {
                        _tmpAssetLayers = _collectionAssetLayers.getValue(_tmpKey_7)
                    } else {
                        _tmpAssetLayers = java.util.ArrayList()
                    }
                    val _tmpTextLayers: kotlin.collections.MutableList<app.cart3.TextLayerWithPositionEntity>
                    var _tmpKey_8: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_8 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    if (_tmpKey_8 != null) {
                        _tmpTextLayers = _collectionTextLayers.getValue(_tmpKey_8)
                    } else {
                        _tmpTextLayers = java.util.ArrayList()
                    }
                    val _tmpImageLayers: kotlin.collections.MutableList<app.cart3.ImageLayerWithPositionEntity>
                    var _tmpKey_9: kotlin.String? = null
                    if (!_stmt.isNull(_columnIndexOfCartCustomDesignInfoId)) {
                        _tmpKey_9 = _stmt.getText(_columnIndexOfCartCustomDesignInfoId)
                    }
                    if (_tmpKey_9 != null) {
                        _tmpImageLayers = _collectionImageLayers.getValue(_tmpKey_9)
                    } else {
                        _tmpImageLayers = java.util.ArrayList()
                    }
                    // Each item is wrapped with its six related values in this positional order:
                    // item, design info, crop info, pages, asset, text and image layers.
                    _result.add(
                        app.cart3.CartItemWithDesignAndCropAndLayersEntity(
                            _item, _tmpItemDesignInfo,
                            _tmpCropInfo,
                            _tmpPages,
                            _tmpAssetLayers,
                            _tmpTextLayers, _tmpImageLayers
                        )
                    )
                }
                // Returning inside try still runs the finally block, so the statement is closed
                // before the caller gets the list.
                return _result
            } finally {
                // Closing in finally frees the statement on every exit, including the exceptions
                // thrown by getColumnIndexOrThrow, error or valueOf.
                _stmt.close()
            }
        }
}
