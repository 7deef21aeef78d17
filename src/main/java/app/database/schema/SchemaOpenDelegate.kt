package app.database.schema

import androidx.recyclerview.widget.i0_2
import com.quarera.pictarinegallerykit.database.QuareraGalleryKitDatabase_Impl
import com.quarera.services.galleryMemories.cache.GalleryMemoriesDatabase_Impl
import com.quarera.services.localDatasource.db.AppDatabase_Impl
import app.ui.support2.u_2
import app.ui.support2.z_2
import r6.h_2
import r6.i_2
import r6.j_2
import app.common.b_2

class SchemaOpenDelegate : i0_2 {

    // 0: gallery kit database, 1: gallery memories database, 2: app database
    @JvmField
    val databaseIndex: Int

    /**
     * Both fields are vals, and each constructor assigns them as a pair, so the casts in s()
     * always match the real type of the instance.
     */
    @JvmField
    val database: u_2

    /**
     * Every branch in this class switches on databaseIndex. Each constructor fixes it together
     * with its own pair of strings, and the second string must equal the hash that a() writes into
     * room_master_table for that database. When a table of one database changes, its CREATE in
     * a(), its DROP in c(), its expected columns in v() and these constructor strings must all
     * change together.
     */
    constructor(instance: QuareraGalleryKitDatabase_Impl) : super(4, "3c4dfb13ed0002f7aef117739a54a13e", "88a3856744f48e431dedab3b91f701c7") {
        databaseIndex = 0
        database = instance
    }

    constructor(instance: GalleryMemoriesDatabase_Impl) : super(1, "40dedb31f65caf986987364d5d7300a5", "bb626fde224f788c64f21495a76841d7") {
        databaseIndex = 1
        database = instance
    }

    constructor(instance: AppDatabase_Impl) : super(33, "1ace631da97afae2d387a1bcbf8e9eb2", "7e21f1fd7aac561cd1323113c990977e") {
        databaseIndex = 2
        database = instance
    }

    /**
     * Checks the app database tables in the order a() creates them and returns at the first table
     * that differs, so a report names only one table even when several are off. Each table created
     * in the else branch of a() needs an entry here that tracks its statement exactly, or opening
     * fails.
     */
    private fun validateSchema(connection: v6.a_2): z_2 {
        val columnsCartItem = LinkedHashMap<String, h_2>().apply {
            // In every column entry, the leading number is the column's position in the PRIMARY
            // KEY of the CREATE statement in a(), or 0 if the column is not part of the key. The
            // final flag is true exactly where that statement says NOT NULL. For example,
            // cartCustomDesignInfoId on the next line is false because cartItem allows null there.
            put("itemId", h_2(1, 1, "itemId", "TEXT", null, true))
            put("cartCustomDesignInfoId", h_2(0, 1, "cartCustomDesignInfoId", "TEXT", null, false))
            put("imagePath", h_2(0, 1, "imagePath", "TEXT", null, true))
            put("productName", h_2(0, 1, "productName", "TEXT", null, true))
            put("productId", h_2(0, 1, "productId", "TEXT", null, true))
            put("product_size_min", h_2(0, 1, "product_size_min", "REAL", null, true))
            put("product_size_max", h_2(0, 1, "product_size_max", "REAL", null, true))
            put("product_size_outer_border_min_start", h_2(0, 1, "product_size_outer_border_min_start", "REAL", null, true))
            put("product_size_outer_border_min_end", h_2(0, 1, "product_size_outer_border_min_end", "REAL", null, true))
            put("product_size_outer_border_max_start", h_2(0, 1, "product_size_outer_border_max_start", "REAL", null, true))
            put("product_size_outer_border_max_end", h_2(0, 1, "product_size_outer_border_max_end", "REAL", null, true))
            put("product_size_inner_border_min_start", h_2(0, 1, "product_size_inner_border_min_start", "REAL", null, true))
            put("product_size_inner_border_min_end", h_2(0, 1, "product_size_inner_border_min_end", "REAL", null, true))
            put("product_size_inner_border_max_start", h_2(0, 1, "product_size_inner_border_max_start", "REAL", null, true))
            put("product_size_inner_border_max_end", h_2(0, 1, "product_size_inner_border_max_end", "REAL", null, true))
            put("price", h_2(0, 1, "price", "REAL", null, true))
            put("currency", h_2(0, 1, "currency", "TEXT", null, true))
            put("quantity", h_2(0, 1, "quantity", "INTEGER", null, true))
            put("addition_to_cart_timestamp", h_2(0, 1, "addition_to_cart_timestamp", "INTEGER", null, true))
            put("image_width", h_2(0, 1, "image_width", "INTEGER", null, true))
            put("image_height", h_2(0, 1, "image_height", "INTEGER", null, true))
            put("image_last_modified_date", h_2(0, 1, "image_last_modified_date", "INTEGER", null, true))
            put("productBleedSize", h_2(0, 1, "productBleedSize", "REAL", null, true))
            put("productMinDpi", h_2(0, 1, "productMinDpi", "INTEGER", null, true))
            put("origin", h_2(0, 1, "origin", "TEXT", null, true))
            put("isRemoving", h_2(0, 1, "isRemoving", "INTEGER", null, true))
            put("cropMode", h_2(0, 1, "cropMode", "TEXT", null, true))
            put("isCustomCrop", h_2(0, 1, "isCustomCrop", "INTEGER", null, true))
        }
        val infoCartItem = r6.k_2("cartItem", columnsCartItem, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingCartItem = b_2.n0(connection, "cartItem")
        if (infoCartItem != existingCartItem) {
            // The entity class name appears only in this message. The comparison itself uses the
            // table name and the expected shape.
            return z_2(false, "cartItem(com.quarera.services.localDatasource.entity.CartItemEntity).\n Expected:\n$infoCartItem\n Found:\n$existingCartItem")
        }
        val columnsCartItemCropInfo = LinkedHashMap<String, h_2>().apply {
            put("cartItemId", h_2(1, 1, "cartItemId", "TEXT", null, true))
            put("x", h_2(0, 1, "x", "REAL", null, true))
            put("y", h_2(0, 1, "y", "REAL", null, true))
            put("width", h_2(0, 1, "width", "REAL", null, true))
            put("height", h_2(0, 1, "height", "REAL", null, true))
        }
        val infoCartItemCropInfo = r6.k_2("cartItemCropInfo", columnsCartItemCropInfo, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingCartItemCropInfo = b_2.n0(connection, "cartItemCropInfo")
        if (infoCartItemCropInfo != existingCartItemCropInfo) {
            return z_2(false, "cartItemCropInfo(com.quarera.services.localDatasource.entity.CartItemCropInfoEntity).\n Expected:\n$infoCartItemCropInfo\n Found:\n$existingCartItemCropInfo")
        }
        val columnsUploadImage = LinkedHashMap<String, h_2>().apply {
            put("imageUri", h_2(1, 1, "imageUri", "TEXT", null, true))
            put("compressedImageUri", h_2(0, 1, "compressedImageUri", "TEXT", null, true))
            put("storageKey", h_2(0, 1, "storageKey", "TEXT", null, true))
            put("width", h_2(0, 1, "width", "INTEGER", null, true))
            put("height", h_2(0, 1, "height", "INTEGER", null, true))
            put("initialWidth", h_2(0, 1, "initialWidth", "INTEGER", null, true))
            put("orientation", h_2(0, 1, "orientation", "INTEGER", null, true))
            put("uploaded", h_2(0, 1, "uploaded", "INTEGER", null, true))
            put("recommendedWidth", h_2(0, 1, "recommendedWidth", "INTEGER", null, true))
            put("imageLastModifiedDate", h_2(0, 1, "imageLastModifiedDate", "INTEGER", null, true))
        }
        val infoUploadImage = r6.k_2("uploadImage", columnsUploadImage, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingUploadImage = b_2.n0(connection, "uploadImage")
        if (infoUploadImage != existingUploadImage) {
            return z_2(false, "uploadImage(com.quarera.services.localDatasource.entity.UploadImageEntity).\n Expected:\n$infoUploadImage\n Found:\n$existingUploadImage")
        }
        val columnsFeatures = LinkedHashMap<String, h_2>().apply {
            put("featureId", h_2(1, 1, "featureId", "TEXT", null, true))
            put("featureVariantId", h_2(0, 1, "featureVariantId", "TEXT", null, true))
        }
        val infoFeatures = r6.k_2("features", columnsFeatures, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingFeatures = b_2.n0(connection, "features")
        if (infoFeatures != existingFeatures) {
            return z_2(false, "features(com.quarera.services.localDatasource.entity.FeatureEntity).\n Expected:\n$infoFeatures\n Found:\n$existingFeatures")
        }
        val columnsOrderLatest = LinkedHashMap<String, h_2>().apply {
            put("orderLatestId", h_2(1, 1, "orderLatestId", "TEXT", null, true))
        }
        val infoOrderLatest = r6.k_2("orderLatest", columnsOrderLatest, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingOrderLatest = b_2.n0(connection, "orderLatest")
        if (infoOrderLatest != existingOrderLatest) {
            return z_2(false, "orderLatest(com.quarera.services.localDatasource.entity.OrderLatestEntity).\n Expected:\n$infoOrderLatest\n Found:\n$existingOrderLatest")
        }
        val columnsPreselectedItems = LinkedHashMap<String, h_2>().apply {
            put("id", h_2(1, 1, "id", "TEXT", null, true))
            put("imagePath", h_2(0, 1, "imagePath", "TEXT", null, true))
            put("width", h_2(0, 1, "width", "INTEGER", null, true))
            put("height", h_2(0, 1, "height", "INTEGER", null, true))
            put("timestamp", h_2(0, 1, "timestamp", "INTEGER", null, true))
            put("origin", h_2(0, 1, "origin", "TEXT", null, true))
        }
        val infoPreselectedItems = r6.k_2("preselectedItems", columnsPreselectedItems, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingPreselectedItems = b_2.n0(connection, "preselectedItems")
        if (infoPreselectedItems != existingPreselectedItems) {
            return z_2(false, "preselectedItems(com.quarera.services.localDatasource.entity.SelectedItemEntity).\n Expected:\n$infoPreselectedItems\n Found:\n$existingPreselectedItems")
        }
        val columnsOrderState = LinkedHashMap<String, h_2>().apply {
            put("orderId", h_2(1, 1, "orderId", "TEXT", null, true))
            put("orderStatus", h_2(0, 1, "orderStatus", "TEXT", null, true))
            // orderUploadProgress and orderErrorMessage are the only nullable columns of
            // orderState, matching the CREATE statement. They can hold null before an upload or
            // error occurs.
            put("orderUploadProgress", h_2(0, 1, "orderUploadProgress", "INTEGER", null, false))
            put("orderErrorMessage", h_2(0, 1, "orderErrorMessage", "TEXT", null, false))
        }
        val infoOrderState = r6.k_2("orderState", columnsOrderState, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingOrderState = b_2.n0(connection, "orderState")
        if (infoOrderState != existingOrderState) {
            return z_2(false, "orderState(com.quarera.services.localDatasource.entity.OrderStateEntity).\n Expected:\n$infoOrderState\n Found:\n$existingOrderState")
        }
        val columnsLogs = LinkedHashMap<String, h_2>().apply {
            put("id", h_2(1, 1, "id", "TEXT", null, true))
            put("timestamp", h_2(0, 1, "timestamp", "INTEGER", null, true))
            put("event", h_2(0, 1, "event", "TEXT", null, true))
            put("value", h_2(0, 1, "value", "TEXT", null, true))
        }
        val infoLogs = r6.k_2("logs", columnsLogs, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingLogs = b_2.n0(connection, "logs")
        if (infoLogs != existingLogs) {
            return z_2(false, "logs(com.quarera.services.localDatasource.entity.LogEntity).\n Expected:\n$infoLogs\n Found:\n$existingLogs")
        }
        val columnsCartCustomDesignInfo = LinkedHashMap<String, h_2>().apply {
            put("cartCustomDesignInfoId", h_2(1, 1, "cartCustomDesignInfoId", "TEXT", null, true))
            put("itemId", h_2(0, 1, "itemId", "TEXT", null, false))
            put("designId", h_2(0, 1, "designId", "TEXT", null, true))
            put("productPageId", h_2(0, 1, "productPageId", "TEXT", null, true))
            put("productCategoryId", h_2(0, 1, "productCategoryId", "TEXT", null, true))
            put("format", h_2(0, 1, "format", "TEXT", null, true))
            put("productName", h_2(0, 1, "productName", "TEXT", null, true))
            put("cartDesignPageIds", h_2(0, 1, "cartDesignPageIds", "TEXT", null, true))
            put("previewUri", h_2(0, 1, "previewUri", "TEXT", null, true))
        }
        val foreignKeysCartCustomDesignInfo = LinkedHashSet<i_2>().apply {
            // The strings follow the CREATE clause in a(): "CASCADE" is the ON DELETE action and
            // "NO ACTION" the ON UPDATE action. The child and parent columns are both itemId.
            add(i_2("cartItem", "CASCADE", "NO ACTION", pe.b_2.B("itemId"), pe.b_2.B("itemId")))
        }
        val infoCartCustomDesignInfo = r6.k_2("cartCustomDesignInfo", columnsCartCustomDesignInfo, foreignKeysCartCustomDesignInfo, LinkedHashSet<j_2>())
        val existingCartCustomDesignInfo = b_2.n0(connection, "cartCustomDesignInfo")
        if (infoCartCustomDesignInfo != existingCartCustomDesignInfo) {
            return z_2(false, "cartCustomDesignInfo(com.quarera.services.localDatasource.entity.CartItemDesignInfoEntity).\n Expected:\n$infoCartCustomDesignInfo\n Found:\n$existingCartCustomDesignInfo")
        }
        val columnsCartItemPageInfo = LinkedHashMap<String, h_2>().apply {
            put("cartDesignPageId", h_2(1, 1, "cartDesignPageId", "TEXT", null, true))
            put("cartCustomDesignInfoId", h_2(0, 1, "cartCustomDesignInfoId", "TEXT", null, true))
            put("cartPagePosition", h_2(0, 1, "cartPagePosition", "INTEGER", null, true))
            put("layers", h_2(0, 1, "layers", "TEXT", null, true))
        }
        val infoCartItemPageInfo = r6.k_2("cartItemPageInfo", columnsCartItemPageInfo, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingCartItemPageInfo = b_2.n0(connection, "cartItemPageInfo")
        if (infoCartItemPageInfo != existingCartItemPageInfo) {
            return z_2(false, "cartItemPageInfo(com.quarera.services.localDatasource.entity.CartItemPageInfoEntity).\n Expected:\n$infoCartItemPageInfo\n Found:\n$existingCartItemPageInfo")
        }
        val columnsCartItemAssetLayer = LinkedHashMap<String, h_2>().apply {
            put("layerId", h_2(1, 1, "layerId", "TEXT", null, true))
            put("positionId", h_2(0, 1, "positionId", "TEXT", null, true))
            put("positionInView", h_2(0, 1, "positionInView", "INTEGER", null, true))
            put("cartCustomDesignInfoId", h_2(0, 1, "cartCustomDesignInfoId", "TEXT", null, true))
            put("brightness", h_2(0, 1, "brightness", "REAL", null, true))
            put("contrast", h_2(0, 1, "contrast", "REAL", null, true))
            put("saturation", h_2(0, 1, "saturation", "REAL", null, true))
            put("filterId", h_2(0, 1, "filterId", "TEXT", null, true))
            put("imageType", h_2(0, 1, "imageType", "TEXT", null, true))
            put("imageUri", h_2(0, 1, "imageUri", "TEXT", null, false))
            put("imageWidth", h_2(0, 1, "imageWidth", "INTEGER", null, false))
            put("imageHeight", h_2(0, 1, "imageHeight", "INTEGER", null, false))
            put("rotation", h_2(0, 1, "rotation", "REAL", null, false))
        }
        val foreignKeysCartItemAssetLayer = LinkedHashSet<i_2>().apply {
            // Same parent, actions and column as the text and image layer tables below. All three
            // are tied to layerPosition by positionId only.
            add(i_2("layerPosition", "CASCADE", "NO ACTION", pe.b_2.B("positionId"), pe.b_2.B("positionId")))
        }
        val indicesCartItemAssetLayer = LinkedHashSet<j_2>().apply {
            // false matches the plain CREATE INDEX in a(), not a UNIQUE one. Renaming the index
            // there means renaming it here too.
            add(j_2("index_cartItemAssetLayer_positionId", false, pe.b_2.B("positionId"), pe.b_2.B("ASC")))
        }
        val infoCartItemAssetLayer = r6.k_2("cartItemAssetLayer", columnsCartItemAssetLayer, foreignKeysCartItemAssetLayer, indicesCartItemAssetLayer)
        val existingCartItemAssetLayer = b_2.n0(connection, "cartItemAssetLayer")
        if (infoCartItemAssetLayer != existingCartItemAssetLayer) {
            return z_2(false, "cartItemAssetLayer(com.quarera.services.localDatasource.entity.CartItemAssetLayerEntity).\n Expected:\n$infoCartItemAssetLayer\n Found:\n$existingCartItemAssetLayer")
        }
        val columnsCartItemTextLayer = LinkedHashMap<String, h_2>().apply {
            put("layerId", h_2(1, 1, "layerId", "TEXT", null, true))
            put("positionId", h_2(0, 1, "positionId", "TEXT", null, true))
            put("positionInView", h_2(0, 1, "positionInView", "INTEGER", null, true))
            put("cartCustomDesignInfoId", h_2(0, 1, "cartCustomDesignInfoId", "TEXT", null, true))
            put("text", h_2(0, 1, "text", "TEXT", null, true))
            put("hint", h_2(0, 1, "hint", "TEXT", null, true))
            put("lineHeight", h_2(0, 1, "lineHeight", "REAL", null, true))
            put("fontUrl", h_2(0, 1, "fontUrl", "TEXT", null, true))
            put("alignment", h_2(0, 1, "alignment", "TEXT", null, true))
            put("textSize", h_2(0, 1, "textSize", "REAL", null, true))
            put("defaultTextSize", h_2(0, 1, "defaultTextSize", "REAL", null, true))
            put("colorMatrix_r", h_2(0, 1, "colorMatrix_r", "INTEGER", null, true))
            put("colorMatrix_g", h_2(0, 1, "colorMatrix_g", "INTEGER", null, true))
            put("colorMatrix_b", h_2(0, 1, "colorMatrix_b", "INTEGER", null, true))
            put("colorMatrix_a", h_2(0, 1, "colorMatrix_a", "INTEGER", null, true))
            put("colorMatrix_default_r", h_2(0, 1, "colorMatrix_default_r", "INTEGER", null, true))
            put("colorMatrix_default_g", h_2(0, 1, "colorMatrix_default_g", "INTEGER", null, true))
            put("colorMatrix_default_b", h_2(0, 1, "colorMatrix_default_b", "INTEGER", null, true))
            put("colorMatrix_default_a", h_2(0, 1, "colorMatrix_default_a", "INTEGER", null, true))
            put("fontFamily", h_2(0, 1, "fontFamily", "TEXT", null, true))
            put("defaultFontFamily", h_2(0, 1, "defaultFontFamily", "TEXT", null, true))
            put("rotation", h_2(0, 1, "rotation", "REAL", null, false))
            put("pdfUri", h_2(0, 1, "pdfUri", "TEXT", null, false))
            put("type", h_2(0, 1, "type", "TEXT", null, true))
        }
        val foreignKeysCartItemTextLayer = LinkedHashSet<i_2>().apply {
            add(i_2("layerPosition", "CASCADE", "NO ACTION", pe.b_2.B("positionId"), pe.b_2.B("positionId")))
        }
        val indicesCartItemTextLayer = LinkedHashSet<j_2>().apply {
            add(j_2("index_cartItemTextLayer_positionId", false, pe.b_2.B("positionId"), pe.b_2.B("ASC")))
        }
        val infoCartItemTextLayer = r6.k_2("cartItemTextLayer", columnsCartItemTextLayer, foreignKeysCartItemTextLayer, indicesCartItemTextLayer)
        val existingCartItemTextLayer = b_2.n0(connection, "cartItemTextLayer")
        if (infoCartItemTextLayer != existingCartItemTextLayer) {
            return z_2(false, "cartItemTextLayer(com.quarera.services.localDatasource.entity.CartItemTextLayerEntity).\n Expected:\n$infoCartItemTextLayer\n Found:\n$existingCartItemTextLayer")
        }
        val columnsCartItemImageLayer = LinkedHashMap<String, h_2>().apply {
            put("layerId", h_2(1, 1, "layerId", "TEXT", null, true))
            put("positionId", h_2(0, 1, "positionId", "TEXT", null, true))
            put("positionInView", h_2(0, 1, "positionInView", "INTEGER", null, true))
            put("cartCustomDesignInfoId", h_2(0, 1, "cartCustomDesignInfoId", "TEXT", null, true))
            put("imageUrl", h_2(0, 1, "imageUrl", "TEXT", null, true))
            put("rotation", h_2(0, 1, "rotation", "REAL", null, false))
        }
        val foreignKeysCartItemImageLayer = LinkedHashSet<i_2>().apply {
            add(i_2("layerPosition", "CASCADE", "NO ACTION", pe.b_2.B("positionId"), pe.b_2.B("positionId")))
        }
        val indicesCartItemImageLayer = LinkedHashSet<j_2>().apply {
            add(j_2("index_cartItemImageLayer_positionId", false, pe.b_2.B("positionId"), pe.b_2.B("ASC")))
        }
        val infoCartItemImageLayer = r6.k_2("cartItemImageLayer", columnsCartItemImageLayer, foreignKeysCartItemImageLayer, indicesCartItemImageLayer)
        val existingCartItemImageLayer = b_2.n0(connection, "cartItemImageLayer")
        if (infoCartItemImageLayer != existingCartItemImageLayer) {
            return z_2(false, "cartItemImageLayer(com.quarera.services.localDatasource.entity.CartItemImageLayerEntity).\n Expected:\n$infoCartItemImageLayer\n Found:\n$existingCartItemImageLayer")
        }
        val columnsLayerPosition = LinkedHashMap<String, h_2>().apply {
            put("positionId", h_2(1, 1, "positionId", "TEXT", null, true))
            put("x", h_2(0, 1, "x", "REAL", null, true))
            put("y", h_2(0, 1, "y", "REAL", null, true))
            put("width", h_2(0, 1, "width", "REAL", null, true))
            put("height", h_2(0, 1, "height", "REAL", null, true))
            put("additionalHeight", h_2(0, 1, "additionalHeight", "REAL", null, true))
        }
        val infoLayerPosition = r6.k_2("layerPosition", columnsLayerPosition, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingLayerPosition = b_2.n0(connection, "layerPosition")
        if (infoLayerPosition != existingLayerPosition) {
            return z_2(false, "layerPosition(com.quarera.services.localDatasource.entity.CartItemDesignPageLayerPositionEntity).\n Expected:\n$infoLayerPosition\n Found:\n$existingLayerPosition")
        }
        val columnsAssetCropInfo = LinkedHashMap<String, h_2>().apply {
            put("layerId", h_2(1, 1, "layerId", "TEXT", null, true))
            put("x", h_2(0, 1, "x", "REAL", null, true))
            put("y", h_2(0, 1, "y", "REAL", null, true))
            put("width", h_2(0, 1, "width", "REAL", null, true))
            put("height", h_2(0, 1, "height", "REAL", null, true))
        }
        val infoAssetCropInfo = r6.k_2("assetCropInfo", columnsAssetCropInfo, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingAssetCropInfo = b_2.n0(connection, "assetCropInfo")
        if (infoAssetCropInfo != existingAssetCropInfo) {
            return z_2(false, "assetCropInfo(com.quarera.services.localDatasource.entity.CartItemAssetLayerCropInfoEntity).\n Expected:\n$infoAssetCropInfo\n Found:\n$existingAssetCropInfo")
        }
        val columnsUploadPdf = LinkedHashMap<String, h_2>().apply {
            put("pdfUri", h_2(1, 1, "pdfUri", "TEXT", null, true))
            // The numbers 1, 2 and 3 give the composite key order pdfUri, designInfoId, layerId.
            // Reordering the PRIMARY KEY in a() requires renumbering these entries.
            put("designInfoId", h_2(2, 1, "designInfoId", "TEXT", null, true))
            put("layerId", h_2(3, 1, "layerId", "TEXT", null, true))
            put("storageKey", h_2(0, 1, "storageKey", "TEXT", null, true))
            put("isUploaded", h_2(0, 1, "isUploaded", "INTEGER", null, true))
        }
        val infoUploadPdf = r6.k_2("uploadPdf", columnsUploadPdf, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
        val existingUploadPdf = b_2.n0(connection, "uploadPdf")
        // uploadPdf is the last table checked, so reaching the true result means every earlier
        // table already matched.
        return if (infoUploadPdf != existingUploadPdf) {
            z_2(false, "uploadPdf(com.quarera.services.localDatasource.entity.UploadPdfEntity).\n Expected:\n$infoUploadPdf\n Found:\n$existingUploadPdf")
        } else {
            z_2(true, null)
        }
    }

    /**
     * Creates every table of the selected database. IF NOT EXISTS makes a second run leave
     * existing tables and rows untouched. Any index other than 0 or 1 falls through to the app
     * database branch.
     */
    override fun a(connection: v6.a_2) {
        when (databaseIndex) {
            0 -> {
                // The key spans two columns, so the same originalImageUri can appear once per
                // imageCacheFileDirName.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `imageCache` (`originalImageUri` TEXT NOT NULL, `imageCacheUri` TEXT NOT NULL, `imageCacheFileName` TEXT NOT NULL, `imageCacheFileDirName` TEXT NOT NULL, `imageWidth` INTEGER NOT NULL, `imageHeight` INTEGER NOT NULL, PRIMARY KEY(`originalImageUri`, `imageCacheFileDirName`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The row id is the same in all three branches, so INSERT OR REPLACE keeps a
                // single row that holds the hash passed as the first constructor's second string.
                fe.b_2.v(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c4dfb13ed0002f7aef117739a54a13e')")
            }
            1 -> {
                // With AUTOINCREMENT, SQLite never reuses an id, even after the highest row is
                // deleted, and it tracks the counter in sqlite_sequence.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `gallery_memories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `coverPhotoUri` TEXT NOT NULL, `photosUri` TEXT NOT NULL, `date` INTEGER NOT NULL)")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `gallery_memories_meta` (`id` INTEGER NOT NULL, `galleryLatestImageDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Must stay equal to the second string given to the GalleryMemoriesDatabase_Impl
                // constructor.
                fe.b_2.v(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40dedb31f65caf986987364d5d7300a5')")
            }
            else -> {
                // cartItem is created before cartCustomDesignInfo, the table that references it.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `cartItem` (`itemId` TEXT NOT NULL, `cartCustomDesignInfoId` TEXT, `imagePath` TEXT NOT NULL, `productName` TEXT NOT NULL, `productId` TEXT NOT NULL, `product_size_min` REAL NOT NULL, `product_size_max` REAL NOT NULL, `product_size_outer_border_min_start` REAL NOT NULL, `product_size_outer_border_min_end` REAL NOT NULL, `product_size_outer_border_max_start` REAL NOT NULL, `product_size_outer_border_max_end` REAL NOT NULL, `product_size_inner_border_min_start` REAL NOT NULL, `product_size_inner_border_min_end` REAL NOT NULL, `product_size_inner_border_max_start` REAL NOT NULL, `product_size_inner_border_max_end` REAL NOT NULL, `price` REAL NOT NULL, `currency` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `addition_to_cart_timestamp` INTEGER NOT NULL, `image_width` INTEGER NOT NULL, `image_height` INTEGER NOT NULL, `image_last_modified_date` INTEGER NOT NULL, `productBleedSize` REAL NOT NULL, `productMinDpi` INTEGER NOT NULL, `origin` TEXT NOT NULL, `isRemoving` INTEGER NOT NULL, `cropMode` TEXT NOT NULL, `isCustomCrop` INTEGER NOT NULL, PRIMARY KEY(`itemId`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `cartItemCropInfo` (`cartItemId` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, PRIMARY KEY(`cartItemId`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `uploadImage` (`imageUri` TEXT NOT NULL, `compressedImageUri` TEXT NOT NULL, `storageKey` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `initialWidth` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `recommendedWidth` INTEGER NOT NULL, `imageLastModifiedDate` INTEGER NOT NULL, PRIMARY KEY(`imageUri`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `features` (`featureId` TEXT NOT NULL, `featureVariantId` TEXT NOT NULL, PRIMARY KEY(`featureId`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `orderLatest` (`orderLatestId` TEXT NOT NULL, PRIMARY KEY(`orderLatestId`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `preselectedItems` (`id` TEXT NOT NULL, `imagePath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `origin` TEXT NOT NULL, PRIMARY KEY(`id`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `orderState` (`orderId` TEXT NOT NULL, `orderStatus` TEXT NOT NULL, `orderUploadProgress` INTEGER, `orderErrorMessage` TEXT, PRIMARY KEY(`orderId`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `logs` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `event` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // itemId is nullable, and SQLite does not check a null child key against cartItem.
                // Such a row is therefore never removed by the cascade. Deleting a cartItem row
                // deletes the design rows whose itemId equals it.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `cartCustomDesignInfo` (`cartCustomDesignInfoId` TEXT NOT NULL, `itemId` TEXT, `designId` TEXT NOT NULL, `productPageId` TEXT NOT NULL, `productCategoryId` TEXT NOT NULL, `format` TEXT NOT NULL, `productName` TEXT NOT NULL, `cartDesignPageIds` TEXT NOT NULL, `previewUri` TEXT NOT NULL, PRIMARY KEY(`cartCustomDesignInfoId`), FOREIGN KEY(`itemId`) REFERENCES `cartItem`(`itemId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // This table holds cartCustomDesignInfoId without a foreign key, so its rows stay
                // when the design row they name is deleted.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `cartItemPageInfo` (`cartDesignPageId` TEXT NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `cartPagePosition` INTEGER NOT NULL, `layers` TEXT NOT NULL, PRIMARY KEY(`cartDesignPageId`))")
                // positionId references layerPosition, which is created further down. SQLite
                // checks foreign keys when rows are written, not when tables are created, so this
                // order works. Deleting a layerPosition row deletes the asset layer rows that
                // point at it.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `cartItemAssetLayer` (`layerId` TEXT NOT NULL, `positionId` TEXT NOT NULL, `positionInView` INTEGER NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `brightness` REAL NOT NULL, `contrast` REAL NOT NULL, `saturation` REAL NOT NULL, `filterId` TEXT NOT NULL, `imageType` TEXT NOT NULL, `imageUri` TEXT, `imageWidth` INTEGER, `imageHeight` INTEGER, `rotation` REAL, PRIMARY KEY(`layerId`), FOREIGN KEY(`positionId`) REFERENCES `layerPosition`(`positionId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // The index on the child column lets the cascade from layerPosition find matching
                // rows without scanning the whole table. v() expects an index with exactly this
                // name and column.
                fe.b_2.v(connection, "CREATE INDEX IF NOT EXISTS `index_cartItemAssetLayer_positionId` ON `cartItemAssetLayer` (`positionId`)")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `cartItemTextLayer` (`layerId` TEXT NOT NULL, `positionId` TEXT NOT NULL, `positionInView` INTEGER NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `text` TEXT NOT NULL, `hint` TEXT NOT NULL, `lineHeight` REAL NOT NULL, `fontUrl` TEXT NOT NULL, `alignment` TEXT NOT NULL, `textSize` REAL NOT NULL, `defaultTextSize` REAL NOT NULL, `colorMatrix_r` INTEGER NOT NULL, `colorMatrix_g` INTEGER NOT NULL, `colorMatrix_b` INTEGER NOT NULL, `colorMatrix_a` INTEGER NOT NULL, `colorMatrix_default_r` INTEGER NOT NULL, `colorMatrix_default_g` INTEGER NOT NULL, `colorMatrix_default_b` INTEGER NOT NULL, `colorMatrix_default_a` INTEGER NOT NULL, `fontFamily` TEXT NOT NULL, `defaultFontFamily` TEXT NOT NULL, `rotation` REAL, `pdfUri` TEXT, `type` TEXT NOT NULL, PRIMARY KEY(`layerId`), FOREIGN KEY(`positionId`) REFERENCES `layerPosition`(`positionId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                fe.b_2.v(connection, "CREATE INDEX IF NOT EXISTS `index_cartItemTextLayer_positionId` ON `cartItemTextLayer` (`positionId`)")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `cartItemImageLayer` (`layerId` TEXT NOT NULL, `positionId` TEXT NOT NULL, `positionInView` INTEGER NOT NULL, `cartCustomDesignInfoId` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `rotation` REAL, PRIMARY KEY(`layerId`), FOREIGN KEY(`positionId`) REFERENCES `layerPosition`(`positionId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                fe.b_2.v(connection, "CREATE INDEX IF NOT EXISTS `index_cartItemImageLayer_positionId` ON `cartItemImageLayer` (`positionId`)")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `layerPosition` (`positionId` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `additionalHeight` REAL NOT NULL, PRIMARY KEY(`positionId`))")
                // layerId here has no foreign key to any layer table, so crop rows remain after
                // their layer row is deleted.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `assetCropInfo` (`layerId` TEXT NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, PRIMARY KEY(`layerId`))")
                // A row is identified by all three columns together, so one pdfUri can be stored
                // once per design and layer pair.
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS `uploadPdf` (`pdfUri` TEXT NOT NULL, `designInfoId` TEXT NOT NULL, `layerId` TEXT NOT NULL, `storageKey` TEXT NOT NULL, `isUploaded` INTEGER NOT NULL, PRIMARY KEY(`pdfUri`, `designInfoId`, `layerId`))")
                fe.b_2.v(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Must stay equal to the second string given to the AppDatabase_Impl constructor.
                // It is written after all tables so that the hash reflects the full set.
                fe.b_2.v(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ace631da97afae2d387a1bcbf8e9eb2')")
            }
        }
    }

    /**
     * Drops only the entity tables of the selected database and leaves room_master_table in place.
     * IF EXISTS keeps each statement harmless when a table is already gone.
     */
    override fun c(connection: v6.a_2) {
        when (databaseIndex) {
            0 -> {
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `imageCache`")
            }
            1 -> {
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `gallery_memories`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `gallery_memories_meta`")
            }
            else -> {
                // If foreign keys are enforced on this connection, dropping cartItem first deletes
                // its rows, and the cascade empties cartCustomDesignInfo before that table is
                // dropped. The layer tables are dropped before layerPosition, so no cascade runs
                // into them.
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `cartItem`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `cartItemCropInfo`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `uploadImage`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `features`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `orderLatest`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `preselectedItems`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `orderState`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `logs`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `cartCustomDesignInfo`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `cartItemPageInfo`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `cartItemAssetLayer`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `cartItemTextLayer`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `cartItemImageLayer`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `layerPosition`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `assetCropInfo`")
                fe.b_2.v(connection, "DROP TABLE IF EXISTS `uploadPdf`")
            }
        }
    }

    /**
     * Nothing is done at this step for any of the three databases.
     */
    override fun r(connection: v6.a_2) {
    }

    override fun u(connection: v6.a_2) {
        oe.a_2.r(connection)
    }

    /**
     * Nothing is done at this step for any of the three databases.
     */
    override fun t(connection: v6.a_2) {
    }

    override fun s(connection: v6.a_2) {
        when (databaseIndex) {
            // Each database's own hook receives the connection after the branch-specific setup.
            // For indices 0 and 1 there is no setup.
            0 -> (database as QuareraGalleryKitDatabase_Impl).s(connection)
            1 -> (database as GalleryMemoriesDatabase_Impl).s(connection)
            else -> {
                fe.b_2.v(connection, "PRAGMA foreign_keys = ON")
                (database as AppDatabase_Impl).s(connection)
            }
        }
    }

    /**
     * Builds the expected shape of each table and compares it with what the connection reports.
     * The result carries false and a message naming the table, the entity class, Expected and
     * Found for the first mismatch. It carries true and null only when every table matches.
     */
    override fun v(connection: v6.a_2): z_2 {
        return when (databaseIndex) {
            0 -> {
                val columns = LinkedHashMap<String, h_2>().apply {
                    put("originalImageUri", h_2(1, 1, "originalImageUri", "TEXT", null, true))
                    put("imageCacheUri", h_2(0, 1, "imageCacheUri", "TEXT", null, true))
                    put("imageCacheFileName", h_2(0, 1, "imageCacheFileName", "TEXT", null, true))
                    // The value 2 marks the second key column. originalImageUri is 1 because the
                    // statement in a() declares PRIMARY KEY(originalImageUri,
                    // imageCacheFileDirName).
                    put("imageCacheFileDirName", h_2(2, 1, "imageCacheFileDirName", "TEXT", null, true))
                    put("imageWidth", h_2(0, 1, "imageWidth", "INTEGER", null, true))
                    put("imageHeight", h_2(0, 1, "imageHeight", "INTEGER", null, true))
                }
                val info = r6.k_2("imageCache", columns, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
                val existing = b_2.n0(connection, "imageCache")
                if (info != existing) {
                    z_2(false, "imageCache(com.quarera.pictarinegallerykit.domain.service.local.dao.ImageCacheEntity).\n Expected:\n$info\n Found:\n$existing")
                } else {
                    z_2(true, null)
                }
            }
            1 -> {
                val columnsGalleryMemories = LinkedHashMap<String, h_2>().apply {
                    put("id", h_2(1, 1, "id", "INTEGER", null, true))
                    put("title", h_2(0, 1, "title", "TEXT", null, true))
                    put("coverPhotoUri", h_2(0, 1, "coverPhotoUri", "TEXT", null, true))
                    put("photosUri", h_2(0, 1, "photosUri", "TEXT", null, true))
                    put("date", h_2(0, 1, "date", "INTEGER", null, true))
                }
                val infoGalleryMemories = r6.k_2("gallery_memories", columnsGalleryMemories, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
                val existingGalleryMemories = b_2.n0(connection, "gallery_memories")
                if (infoGalleryMemories != existingGalleryMemories) {
                    z_2(false, "gallery_memories(com.quarera.services.galleryMemories.cache.GalleryMemoryEntity).\n Expected:\n$infoGalleryMemories\n Found:\n$existingGalleryMemories")
                } else {
                    // gallery_memories_meta is only checked once gallery_memories has matched, so
                    // a report names at most one of the two.
                    val columnsGalleryMemoriesMeta = LinkedHashMap<String, h_2>().apply {
                        put("id", h_2(1, 1, "id", "INTEGER", null, true))
                        put("galleryLatestImageDate", h_2(0, 1, "galleryLatestImageDate", "INTEGER", null, true))
                    }
                    val infoGalleryMemoriesMeta = r6.k_2("gallery_memories_meta", columnsGalleryMemoriesMeta, LinkedHashSet<i_2>(), LinkedHashSet<j_2>())
                    val existingGalleryMemoriesMeta = b_2.n0(connection, "gallery_memories_meta")
                    if (infoGalleryMemoriesMeta != existingGalleryMemoriesMeta) {
                        z_2(false, "gallery_memories_meta(com.quarera.services.galleryMemories.cache.GalleryMemoriesMetaEntity).\n Expected:\n$infoGalleryMemoriesMeta\n Found:\n$existingGalleryMemoriesMeta")
                    } else {
                        z_2(true, null)
                    }
                }
            }
            else -> validateSchema(connection)
        }
    }
}
