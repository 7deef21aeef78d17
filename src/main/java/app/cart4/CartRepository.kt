package app.cart4

import dao.CartItemDao
import app.cart3.CartItemWithDesignAndCropAndLayersEntity
import app.cart4.FontMapper.toDomain
import app.cart4.FontMapper.toEntity
import cart.CartItemDomainModel as CartItem
import logging.Logger
import progress.ErrorFailure
import progress.Outcome
import progress.Success

/**
 * Every method catches any Throwable, logs its message and returns it as Failure, so callers get
 * an Outcome instead of an exception (ErrorFailure with the throwable).
 */
class CartRepository(private val cartItemDao: CartItemDao) {

    suspend fun clearCart(): Outcome<Unit> = try {
        cartItemDao.clear()
        Success(Unit)
    } catch (e: Throwable) {
        Logger.log("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }

    suspend fun removeItem(itemId: String): Outcome<Unit> = try {
        cartItemDao.removeItem(itemId)
        Success(Unit)
    } catch (e: Throwable) {
        Logger.log("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }

    /**
     * Takes entities that are already built and passes them straight to the DAO. No toEntity
     * conversion or layer splitting is done here, unlike insertItems.
     */
    suspend fun addItems(items: List<CartItemWithDesignAndCropAndLayersEntity>): Outcome<Unit> =
        try {
            cartItemDao.addItems(items)
            Success(Unit)
        } catch (e: Throwable) {
            Logger.log("safeExecute: ${e.message}", true)
            ErrorFailure(e, null, null)
        }

    /**
     * An id the DAO does not find gives Success(null), not a failure, so callers must check for
     * null as well as for ErrorFailure.
     */
    suspend fun getItem(itemId: String): Outcome<CartItem?> =
        try {
            Success(cartItemDao.getItem(itemId)?.toDomain())
        } catch (e: Throwable) {
            Logger.log("safeExecute: ${e.message}", true)
            ErrorFailure(e, null, null)
        }

    /**
     * An empty cart gives Success with an empty list.
     */
    suspend fun getAllItems(): Outcome<List<CartItem>> =
        try {
            Success(cartItemDao.getAllItems().map { it.toDomain() })
        } catch (e: Throwable) {
            Logger.log("safeExecute: ${e.message}", true)
            ErrorFailure(e, null, null)
        }

    /**
     * The cart's products, one entry per product id (keyed by it): what ItemListSource hands the
     * store step, which asks the stores for them.
     */
    suspend fun fetchFeatures(): Outcome<Map<String, String>> =
        try {
            Success(cartItemDao.getAllItems().map { it.toDomain().productId }.associateWith { it })
        } catch (e: Throwable) {
            Logger.log("safeExecute: ${e.message}", true)
            ErrorFailure(e, null, null)
        }


    suspend fun insertItem(
        item: CartItem
    ): Outcome<Unit> = try {
        val cartItemDomain = item.toEntity()
        val imageLayers = cartItemDomain.imageLayers
        val textLayers = cartItemDomain.textLayers
        val assetLayers = cartItemDomain.assetLayers

        // Positions of all layers: asset layers first, then text, then image layers
        val layerPositions =
            assetLayers.map { it.position } + textLayers.map { it.position } +
                    imageLayers.map { it.position }

        // Only asset layers carry crop info, and layers without it are dropped. So this list can
        // be shorter than assetLayers: two asset layers with one crop give one rect.
        val cropRects = assetLayers.mapNotNull { it.cropInfo }

        // Sends the whole item as one DAO call. A throw here, or in toEntity above, is reported as
        // ErrorFailure.
        cartItemDao.sync(
            item = cartItemDomain.cartItem,
            cropInfo = cartItemDomain.cropInfo,
            designInfo = cartItemDomain.designInfo,
            designPages = cartItemDomain.pages,
            assetLayers = assetLayers.map { it.layer },
            textLayers = textLayers.map { it.layer },
            imageLayers = imageLayers.map { it.layer },
            layerPositions = layerPositions,
            cropRects = cropRects
        )
        Success(Unit)
    } catch (e: Throwable) {
        Logger.log("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }

    suspend fun insertItems(items: List<CartItem>): Outcome<Unit> = try {
        // All items are converted before any sync, so a conversion error writes nothing. An empty
        // list makes no DAO call and returns Success(Unit).
        val cartItemsDomain = items.map { it.toEntity() }

        // Each item gets its own sync call. If a later sync throws, this method does not undo the
        // items already synced and still returns ErrorFailure.
        cartItemsDomain.forEach { cartItemDomain ->
            val imageLayers = cartItemDomain.imageLayers
            val textLayers = cartItemDomain.textLayers
            val assetLayers = cartItemDomain.assetLayers

            val layerPositions =
                assetLayers.map { it.position } + textLayers.map { it.position } +
                        imageLayers.map { it.position }

            val cropRects = assetLayers.mapNotNull { it.cropInfo }

            cartItemDao.sync(
                item = cartItemDomain.cartItem,
                cropInfo = cartItemDomain.cropInfo,
                designInfo = cartItemDomain.designInfo,
                designPages = cartItemDomain.pages,
                assetLayers = assetLayers.map { it.layer },
                textLayers = textLayers.map { it.layer },
                imageLayers = imageLayers.map { it.layer },
                layerPositions = layerPositions,
                cropRects = cropRects
            )
        }
        Success(Unit)
    } catch (e: Throwable) {
        Logger.log("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }

    /**
     * Builds the same arguments as insertItem, in the same asset, text, image order, but writes
     * them with the DAO's update instead of sync.
     */
    suspend fun updateItem(item: CartItem): Outcome<Unit> = try {
        val cartItemDomain = item.toEntity()
        val imageLayers = cartItemDomain.imageLayers
        val textLayers = cartItemDomain.textLayers
        val assetLayers = cartItemDomain.assetLayers

        val layerPositions =
            assetLayers.map { it.position } + textLayers.map { it.position } +
                    imageLayers.map { it.position }

        val cropRects = assetLayers.mapNotNull { it.cropInfo }

        cartItemDao.update(
            item = cartItemDomain.cartItem,
            cropInfo = cartItemDomain.cropInfo,
            designInfo = cartItemDomain.designInfo,
            designPages = cartItemDomain.pages,
            assetLayers = assetLayers.map { it.layer },
            textLayers = textLayers.map { it.layer },
            imageLayers = imageLayers.map { it.layer },
            layerPositions = layerPositions,
            cropRects = cropRects
        )
        Success(Unit)
    } catch (e: Throwable) {
        Logger.log("safeExecute: ${e.message}", true)
        ErrorFailure(e, null, null)
    }
}
