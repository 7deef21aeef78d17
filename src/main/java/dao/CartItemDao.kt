package dao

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

/**
 * Cart rows of the app database, read and written as whole items with their design, crop and
 * layers.
 */
interface CartItemDao {

    suspend fun clear()

    suspend fun removeItem(itemId: String)

    suspend fun addItems(items: List<CartItemWithDesignAndCropAndLayersEntity>)

    suspend fun getItem(itemId: String): CartItemWithDesignAndCropAndLayersEntity?

    suspend fun getAllItems(): List<CartItemWithDesignAndCropAndLayersEntity>

    suspend fun sync(
        item: CartItemEntity,
        cropInfo: CartItemCropInfoEntity,
        designInfo: CartItemDesignInfoEntity?,
        designPages: List<CartItemPageInfoEntity>,
        assetLayers: List<CartItemAssetLayerEntity>,
        textLayers: List<CartItemTextLayerEntity>,
        imageLayers: List<CartItemImageLayerEntity>,
        layerPositions: List<CartItemDesignPageLayerPositionEntity>,
        cropRects: List<CartItemAssetLayerCropInfoEntity>
    )

    suspend fun update(
        item: CartItemEntity,
        cropInfo: CartItemCropInfoEntity,
        designInfo: CartItemDesignInfoEntity?,
        designPages: List<CartItemPageInfoEntity>,
        assetLayers: List<CartItemAssetLayerEntity>,
        textLayers: List<CartItemTextLayerEntity>,
        imageLayers: List<CartItemImageLayerEntity>,
        layerPositions: List<CartItemDesignPageLayerPositionEntity>,
        cropRects: List<CartItemAssetLayerCropInfoEntity>
    )
}
