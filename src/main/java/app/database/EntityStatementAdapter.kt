package app.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.cart3.CartItemAssetLayerCropInfoEntity
import app.cart3.CartItemAssetLayerEntity
import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemDesignPageLayerPositionEntity
import app.cart3.CartItemEntity
import app.cart3.CartItemImageLayerEntity
import app.cart3.CartItemPageInfoEntity
import app.cart3.CartItemTextLayerEntity
import app.cart3.OrderLatestEntity

/**
 * Delete/update adapter for several entities; [adapterType] selects the table and the entity
 * type: 0 deletes a gallery memory (BatchWriter), 1 deletes a layer position and 2 to 10 update the cart DAO's tables (CartDesignLoader),
 * 11 is the orderLatest DAO's delete.
 */
class EntityStatementAdapter(val adapterType: Int) : EntityDeleteOrUpdateAdapter<Any>() {

    // The owner is not kept.
    constructor(owner: Any?, adapterType: Int) : this(adapterType)

    override fun createQuery(): String = when (adapterType) {
        0 -> "DELETE FROM `gallery_memories` WHERE `id` = ?"
        1 -> "DELETE FROM `layerPosition` WHERE `positionId` = ?"
        2 -> "UPDATE OR ABORT `cartItem` SET `itemId` = ?,`cartCustomDesignInfoId` = ?,`imagePath` = ?,`productName` = ?,`productId` = ?,`product_size_min` = ?,`product_size_max` = ?,`product_size_outer_border_min_start` = ?,`product_size_outer_border_min_end` = ?,`product_size_outer_border_max_start` = ?,`product_size_outer_border_max_end` = ?,`product_size_inner_border_min_start` = ?,`product_size_inner_border_min_end` = ?,`product_size_inner_border_max_start` = ?,`product_size_inner_border_max_end` = ?,`price` = ?,`currency` = ?,`quantity` = ?,`addition_to_cart_timestamp` = ?,`image_width` = ?,`image_height` = ?,`image_last_modified_date` = ?,`productBleedSize` = ?,`productMinDpi` = ?,`origin` = ?,`isRemoving` = ?,`cropMode` = ?,`isCustomCrop` = ? WHERE `itemId` = ?"
        3 -> "UPDATE OR ABORT `cartItemCropInfo` SET `cartItemId` = ?,`x` = ?,`y` = ?,`width` = ?,`height` = ? WHERE `cartItemId` = ?"
        4 -> "UPDATE OR ABORT `cartCustomDesignInfo` SET `cartCustomDesignInfoId` = ?,`itemId` = ?,`designId` = ?,`productPageId` = ?,`productCategoryId` = ?,`format` = ?,`productName` = ?,`cartDesignPageIds` = ?,`previewUri` = ? WHERE `cartCustomDesignInfoId` = ?"
        5 -> "UPDATE OR ABORT `cartItemPageInfo` SET `cartDesignPageId` = ?,`cartCustomDesignInfoId` = ?,`cartPagePosition` = ?,`layers` = ? WHERE `cartDesignPageId` = ?"
        6 -> "UPDATE OR ABORT `cartItemAssetLayer` SET `layerId` = ?,`positionId` = ?,`positionInView` = ?,`cartCustomDesignInfoId` = ?,`brightness` = ?,`contrast` = ?,`saturation` = ?,`filterId` = ?,`imageType` = ?,`imageUri` = ?,`imageWidth` = ?,`imageHeight` = ?,`rotation` = ? WHERE `layerId` = ?"
        7 -> "UPDATE OR ABORT `cartItemTextLayer` SET `layerId` = ?,`positionId` = ?,`positionInView` = ?,`cartCustomDesignInfoId` = ?,`text` = ?,`hint` = ?,`lineHeight` = ?,`fontUrl` = ?,`alignment` = ?,`textSize` = ?,`defaultTextSize` = ?,`colorMatrix_r` = ?,`colorMatrix_g` = ?,`colorMatrix_b` = ?,`colorMatrix_a` = ?,`colorMatrix_default_r` = ?,`colorMatrix_default_g` = ?,`colorMatrix_default_b` = ?,`colorMatrix_default_a` = ?,`fontFamily` = ?,`defaultFontFamily` = ?,`rotation` = ?,`pdfUri` = ?,`type` = ? WHERE `layerId` = ?"
        8 -> "UPDATE OR ABORT `cartItemImageLayer` SET `layerId` = ?,`positionId` = ?,`positionInView` = ?,`cartCustomDesignInfoId` = ?,`imageUrl` = ?,`rotation` = ? WHERE `layerId` = ?"
        9 -> "UPDATE OR ABORT `layerPosition` SET `positionId` = ?,`x` = ?,`y` = ?,`width` = ?,`height` = ?,`additionalHeight` = ? WHERE `positionId` = ?"
        10 -> "UPDATE OR ABORT `assetCropInfo` SET `layerId` = ?,`x` = ?,`y` = ?,`width` = ?,`height` = ? WHERE `layerId` = ?"
        11 -> "DELETE FROM `orderLatest` WHERE `orderLatestId` = ?"
        else -> throw IllegalArgumentException("No statement for adapter type $adapterType")
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (adapterType) {
            0 -> statement.bindLong(1, (entity as GalleryMemoryEntity).id.toLong())
            1 -> statement.bindText(1, (entity as CartItemDesignPageLayerPositionEntity).id)
            2 -> bindUpdate(statement, entity, 3, 29, (entity as CartItemEntity).itemId)
            3 -> bindUpdate(statement, entity, 9, 6, (entity as CartItemCropInfoEntity).cartItemId)
            4 -> bindUpdate(statement, entity, 10, 10, (entity as CartItemDesignInfoEntity).id)
            5 -> bindUpdate(statement, entity, 4, 5, (entity as CartItemPageInfoEntity).id)
            6 -> bindUpdate(statement, entity, 5, 14, (entity as CartItemAssetLayerEntity).id)
            7 -> bindUpdate(statement, entity, 6, 25, (entity as CartItemTextLayerEntity).id)
            8 -> bindUpdate(statement, entity, 7, 7, (entity as CartItemImageLayerEntity).id)
            9 -> bindUpdate(statement, entity, 8, 7, (entity as CartItemDesignPageLayerPositionEntity).id)
            10 -> bindUpdate(statement, entity, 11, 6, (entity as CartItemAssetLayerCropInfoEntity).assetLayerId)
            11 -> statement.bindText(1, (entity as OrderLatestEntity).orderId)
            else -> throw IllegalArgumentException("No binder for adapter type $adapterType")
        }
    }

    // An update sets every column in the order of the table's insert statement, so the insert
    // adapter's binder fills them; the primary key of the WHERE clause comes last.
    private fun bindUpdate(statement: SQLiteStatement, entity: Any, insertType: Int, keyIndex: Int, key: String) {
        MultiEntityInsertionAdapter(insertType).bind(statement, entity)
        statement.bindText(keyIndex, key)
    }
}
