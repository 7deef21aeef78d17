/*
 * Routes one set of nine arguments to one of two CartDesignLoader loaders and passes them through
 * unchanged and in the same order.
 */
package app.cart.store

import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemEntity

/**
 * Runs [CartDesignLoader.loadDesignPages] when [caseId] is 0 and [CartDesignLoader.loadDesignLayers] otherwise,
 * passing the same arguments to either.
 */
internal suspend fun CartDesignLoader.syncSuspendLambda(
    caseId: Int,
    layer: CartItemEntity,
    pageInfo: CartItemCropInfoEntity,
    options: CartItemDesignInfoEntity,
    ids: List<*>,
    resultDestination: ArrayList<*>,
    firstList: ArrayList<*>,
    secondList: ArrayList<*>,
    thirdList: ArrayList<*>,
    fourthList: ArrayList<*>,
) {
    // Any caseId other than 0, negative values included, goes to loadDesignLayers. The call
    // suspends until the chosen loader finishes.
    when (caseId) {
        0 -> loadDesignPages(layer, pageInfo, options, ids, resultDestination, firstList, secondList, thirdList, fourthList)
        else -> loadDesignLayers(layer, pageInfo, options, ids, resultDestination, firstList, secondList, thirdList, fourthList)
    }
}
