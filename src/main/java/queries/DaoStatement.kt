package queries

import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.cart.store.CartDesignLoader
import app.cart3.AssetLayerWithPositionEntity
import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemDesignPageLayerPositionEntity
import app.cart3.CartItemEntity
import app.cart3.CartItemPageInfoEntity
import app.cart3.CartItemWithDesignAndCropAndLayersEntity
import app.cart3.ImageLayerWithPositionEntity
import app.cart3.TextLayerWithPositionEntity
import crop.CropMode

/**
 * Statements of the cart DAO (CartDesignLoader) run on a connection: kind 3 reads one cart item
 * with its design, crop, pages and layers ([first] the item id, [second] the DAO), kind 4 deletes a
 * layer position ([first] the DAO, [second] the position). These are kinds 3 and 4 of the merged
 * app.catalog2.SwitchingLambda, which hands them here.
 */
class DaoStatement(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<SQLiteConnection, Any?> {

    override fun invoke(p0: SQLiteConnection): Any? = when (kind) {
        3 -> loadItem(p0)
        else -> {
            (first as CartDesignLoader).layerPositionDeleteAdapter.handle(p0,
                (second as CartItemDesignPageLayerPositionEntity))
            Unit
        }
    }

    private fun loadItem(p0: SQLiteConnection): CartItemWithDesignAndCropAndLayersEntity? {
        val itemId = first as String
        val cartDesignLoader = second as CartDesignLoader
        val connection = p0
        val statement = connection.prepare("SELECT * FROM cartItem WHERE itemId =?")
        val result: CartItemWithDesignAndCropAndLayersEntity?
        try {
            statement.bindText(1, itemId)
            val itemIdIndex = getColumnIndexOrThrow(statement, "itemId")
            val designInfoIdIndex = getColumnIndexOrThrow(statement, "cartCustomDesignInfoId")
            val imagePathIndex = getColumnIndexOrThrow(statement, "imagePath")
            val productNameIndex = getColumnIndexOrThrow(statement, "productName")
            val productIdIndex = getColumnIndexOrThrow(statement, "productId")
            val sizeMinIndex = getColumnIndexOrThrow(statement, "product_size_min")
            val sizeMaxIndex = getColumnIndexOrThrow(statement, "product_size_max")
            val outerBorderMinStartIndex = getColumnIndexOrThrow(statement, "product_size_outer_border_min_start")
            val outerBorderMinEndIndex = getColumnIndexOrThrow(statement, "product_size_outer_border_min_end")
            val outerBorderMaxStartIndex = getColumnIndexOrThrow(statement, "product_size_outer_border_max_start")
            val outerBorderMaxEndIndex = getColumnIndexOrThrow(statement, "product_size_outer_border_max_end")
            val innerBorderMinStartIndex = getColumnIndexOrThrow(statement, "product_size_inner_border_min_start")
            val innerBorderMinEndIndex = getColumnIndexOrThrow(statement, "product_size_inner_border_min_end")
            val innerBorderMaxStartIndex = getColumnIndexOrThrow(statement, "product_size_inner_border_max_start")
            val innerBorderMaxEndIndex = getColumnIndexOrThrow(statement, "product_size_inner_border_max_end")
            val priceIndex = getColumnIndexOrThrow(statement, "price")
            val currencyIndex = getColumnIndexOrThrow(statement, "currency")
            val quantityIndex = getColumnIndexOrThrow(statement, "quantity")
            val additionTimestampIndex = getColumnIndexOrThrow(statement, "addition_to_cart_timestamp")
            val imageWidthIndex = getColumnIndexOrThrow(statement, "image_width")
            val imageHeightIndex = getColumnIndexOrThrow(statement, "image_height")
            val imageLastModifiedIndex = getColumnIndexOrThrow(statement, "image_last_modified_date")
            val bleedSizeIndex = getColumnIndexOrThrow(statement, "productBleedSize")
            val minDpiIndex = getColumnIndexOrThrow(statement, "productMinDpi")
            val originIndex = getColumnIndexOrThrow(statement, "origin")
            val isRemovingIndex = getColumnIndexOrThrow(statement, "isRemoving")
            val cropModeIndex = getColumnIndexOrThrow(statement, "cropMode")
            val isCustomCropIndex = getColumnIndexOrThrow(statement, "isCustomCrop")
            val designInfoMap = ArrayMap<String, CartItemDesignInfoEntity?>(0)
            val cropInfoMap = ArrayMap<String, CartItemCropInfoEntity?>(0)
            val pageLayerMap = ArrayMap<String, MutableList<CartItemPageInfoEntity>>(0)
            val assetLayerMap = ArrayMap<String, MutableList<AssetLayerWithPositionEntity>>(0)
            val textLayerMap = ArrayMap<String, MutableList<TextLayerWithPositionEntity>>(0)
            val imageLayerMap = ArrayMap<String, MutableList<ImageLayerWithPositionEntity>>(0)
            // First pass over all rows: it only records keys, so each loader below can
            // fill every map in one batch before any entity is built.
            while (statement.step()) {
                // Every itemId is seeded with null. A loader that finds no matching row
                // leaves the null in place, and for cropInfo that null later throws.
                designInfoMap.put(statement.getText(itemIdIndex), null)
                cropInfoMap.put(statement.getText(itemIdIndex), null)
                // Layer maps are keyed by cartCustomDesignInfoId, not itemId. A row whose
                // designInfoId is NULL adds no key and later gets empty layer lists.
                val pageLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                // The containsKey check keeps a single list per key when several rows
                // share one designInfoId.
                if (pageLayerKey != null && !pageLayerMap.containsKey(pageLayerKey)) {
                    pageLayerMap.put(pageLayerKey, ArrayList())
                }
                val assetLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                if (assetLayerKey != null && !assetLayerMap.containsKey(assetLayerKey)) {
                    assetLayerMap.put(assetLayerKey, ArrayList())
                }
                val textLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                if (textLayerKey != null && !textLayerMap.containsKey(textLayerKey)) {
                    textLayerMap.put(textLayerKey, ArrayList())
                }
                val imageLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                if (imageLayerKey != null && !imageLayerMap.containsKey(imageLayerKey)) {
                    imageLayerMap.put(imageLayerKey, ArrayList())
                }
            }
            // reset() rewinds the statement, so the step() below reads the first row
            // again. Without it the cursor would already be past the end, and the item
            // would come back as null.
            statement.reset()
            // These loaders must run after the key-collecting pass and before the entity
            // is built, because the second pass reads only what they put into the maps.
            cartDesignLoader.loadCartCustomDesignInfos(connection, designInfoMap)
            cartDesignLoader.loadCartItemCropInfos(connection, cropInfoMap)
            cartDesignLoader.loadCartItemPageInfos(connection, pageLayerMap)
            cartDesignLoader.loadCartItemAssetLayers(connection, assetLayerMap)
            cartDesignLoader.loadCartItemTextLayers(connection, textLayerMap)
            cartDesignLoader.loadCartItemImageLayers(connection, imageLayerMap)
            // Only the first matching row is turned into an entity, and extra rows are
            // ignored. No row at all gives null.
            if (statement.step()) {
                val itemIdValue = statement.getText(itemIdIndex)
                val designInfoId = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                val imagePath = statement.getText(imagePathIndex)
                val productName = statement.getText(productNameIndex)
                val productId = statement.getText(productIdIndex)
                // Sizes are narrowed to Float, and the border values stay Double.
                val sizeMin = statement.getDouble(sizeMinIndex).toFloat()
                val sizeMax = statement.getDouble(sizeMaxIndex).toFloat()
                val outerBorderMinStart = statement.getDouble(outerBorderMinStartIndex)
                val outerBorderMinEnd = statement.getDouble(outerBorderMinEndIndex)
                val outerBorderMaxStart = statement.getDouble(outerBorderMaxStartIndex)
                val outerBorderMaxEnd = statement.getDouble(outerBorderMaxEndIndex)
                val innerBorderMinStart = statement.getDouble(innerBorderMinStartIndex)
                val innerBorderMinEnd = statement.getDouble(innerBorderMinEndIndex)
                val innerBorderMaxStart = statement.getDouble(innerBorderMaxStartIndex)
                val innerBorderMaxEnd = statement.getDouble(innerBorderMaxEndIndex)
                val price = statement.getDouble(priceIndex)
                val currency = statement.getText(currencyIndex)
                val quantity = statement.getLong(quantityIndex).toInt()
                val additionTimestamp = statement.getLong(additionTimestampIndex)
                val imageWidth = statement.getLong(imageWidthIndex).toInt()
                val imageHeight = statement.getLong(imageHeightIndex).toInt()
                val imageLastModified = statement.getLong(imageLastModifiedIndex)
                val bleedSize = statement.getDouble(bleedSizeIndex)
                val minDpi = statement.getLong(minDpiIndex).toInt()
                val origin = statement.getText(originIndex)
                // Boolean columns are stored as integers, and any non-zero value counts as
                // true.
                val isRemoving = statement.getLong(isRemovingIndex).toInt() != 0
                val cropModeName = statement.getText(cropModeIndex)
                // valueOf throws IllegalArgumentException if the stored name matches no
                // CropMode constant. The finally block still closes the statement.
                val cropMode = CropMode.valueOf(cropModeName)
                val isCustomCrop = statement.getLong(isCustomCropIndex).toInt() != 0
                val cartItemEntity = CartItemEntity(itemIdValue, designInfoId, imagePath, productName, productId,
                    sizeMin, sizeMax, outerBorderMinStart, outerBorderMinEnd, outerBorderMaxStart, outerBorderMaxEnd,
                    innerBorderMinStart, innerBorderMinEnd, innerBorderMaxStart, innerBorderMaxEnd, price,
                    currency, quantity, additionTimestamp, imageWidth, imageHeight, imageLastModified, bleedSize,
                    minDpi, origin, isRemoving, cropMode, isCustomCrop)
                // designInfo may stay null, since the entity accepts a missing design.
                // cropInfo is required.
                val designInfoEntity = designInfoMap.get(statement.getText(itemIdIndex))
                val cropInfoEntity = cropInfoMap.get(statement.getText(itemIdIndex))
                // A cart item with no crop info row fails the whole load and does not
                // return a partial entity.
                if (cropInfoEntity == null) {
                    throw IllegalStateException("Relationship item 'cropInfo' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'itemId' and entityColumn named 'cartItemId'.")
                }
                val pageLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                // getValue cannot miss here, because the first pass added a list for every
                // non-null designInfoId.
                val pages: List<CartItemPageInfoEntity> =
                    if (pageLayerKey != null) pageLayerMap.getValue(pageLayerKey) else ArrayList()
                val assetLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                val assetLayers: List<AssetLayerWithPositionEntity> =
                    if (assetLayerKey != null) assetLayerMap.getValue(assetLayerKey) else ArrayList()
                val textLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                val textLayers: List<TextLayerWithPositionEntity> =
                    if (textLayerKey != null) textLayerMap.getValue(textLayerKey) else ArrayList()
                val imageLayerKey: String? = if (statement.isNull(designInfoIdIndex)) null else statement.getText(designInfoIdIndex)
                val imageLayers: List<ImageLayerWithPositionEntity> =
                    if (imageLayerKey != null) imageLayerMap.getValue(imageLayerKey) else ArrayList()
                result = CartItemWithDesignAndCropAndLayersEntity(cartItemEntity,
                    designInfoEntity,
                    cropInfoEntity,
                    pages,
                    assetLayers,
                    textLayers,
                    imageLayers)
            } else {
                result = null
            }
        } finally {
            // The statement is closed on every path, including the throws above.
            statement.close()
        }
        return result
    }
}
