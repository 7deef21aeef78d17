/*
 * Duplicates an existing cart item as a new cart entry for the given product. It loads the source
 * item and requires both it and its layer data, then gives the design, the item, every page and
 * every layer fresh ids. It builds the item from the source's price, original price and position,
 * inserts it through cartDao, and then passes a CartSyncLambda holding both items to kx.c0_2.M
 * with ioDispatcher. Each id is the current millisecond count, an underscore and a random UUID.
 */
package app.cart

import app.cart.model.CartItemData
import app.cart.model.PreviewUri
import app.common.CommonUtils
import logging.Logger
import app.dispatch2.CartSyncLambda
import java.util.UUID

suspend fun CartViewModel.AddCartItemCoroutine(
    productId: String,
    supposedLayersInfo: PreviewUri,
    itemId: String,
    itemOrder: Int,
    packOrder: Long
) {

    val pack = getProduct(productId)

    val previewImg = supposedLayersInfo.uri

    val loadedCartItem = loadCartItem(itemId)
    // A missing item is only logged here; the requireNotNull below then throws
    // IllegalArgumentException.
    if (loadedCartItem.unwrap() == null) {
        Logger.v("cartItemToUpdate is null", true)
    }

    val cartItemToCopy = requireNotNull(loadedCartItem.unwrap())

    // An item without layersData cannot be copied and fails here the same way.
    val supposedLayers = requireNotNull(cartItemToCopy.layersData)

    val actualUUID =
        System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString()

    val actualDesignUUID =
        System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString()


    // Every page and layer gets fresh ids; each layer is duplicated under its new id.
    val actualPagesInfo = supposedLayers.pages.map { page ->
        val pageId =
            System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString()
        // Each layer object is changed in place and returned, so the new pages hold the same
        // instances as the loaded item.
        val layers = page.layers.map { layer ->
            val oldLayerId = layer.id
            // The old id is read before it is overwritten so that duplicateLayer receives both
            // ids.
            val newLayerId =
                System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString()
            layer.id = newLayerId
            layer.uuid =
                System.currentTimeMillis().toString() + "_" + UUID.randomUUID().toString()
            layer.designId = actualDesignUUID
            duplicateLayer(newLayerId, oldLayerId, actualDesignUUID, layer)
            layer
        }
        page.copy(id = pageId, designId = actualDesignUUID, layers = layers)
    }

    val actualLayersData = CartItemData(
        actualDesignUUID,
        actualUUID,
        supposedLayers.templateId,
        supposedLayers.templateName,
        previewImg.toString(),
        actualPagesInfo
    )


    // Price, original price and position come from the source item; only the ids, orders and layer
    // data are new.
    val cartItem = CommonUtils.buildProductItem(
        actualUUID,
        pack,
        cartItemToCopy.price,
        cartItemToCopy.originalPrice,
        actualDesignUUID,
        itemOrder,
        packOrder,
        "cartItem",
        cartItemToCopy.position,
        actualLayersData
    )

    cartDao.insert(cartItem)

    // The new cart item, the source item and the new pages all go into the sync lambda.
    kx.c0_2.M(
        CartSyncLambda(
            actualPagesInfo,
            this,
            productId,
            pack,
            itemOrder,
            cartItem,
            cartItemToCopy,
            null
        ), ioDispatcher
    )

}
