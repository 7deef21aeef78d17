package app.store.model

/**
 * Moved out of app/util2/CommonUtils.kt (its companion): whether the store takes an order of
 * these products now, its receiver read as the store it is (it was typed there as a PermissionState).
 */
fun StoreDomainModel.isOnlineProduct(productIds: List<String>): Boolean {
    // An empty productIds list passes whenever the status is online.
    return status == "online" && capabilities.products.containsAll(productIds.toSet())
}
