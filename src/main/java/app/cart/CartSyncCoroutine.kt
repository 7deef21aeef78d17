/*
 * Runs one of four cart tasks picked by phase, each acting on state held by the shared
 * CartViewModel. Phase 0 keeps the shown cart in step with four observed sources. Phase 1 removes
 * the loaded items and their images, and phase 2 drops the PDF cache and thumbnails. Any other
 * phase writes version to cartVersion.
 */
package app.cart

import androidx.lifecycle.asFlow
import androidx.lifecycle.h1_2
import flows.FlowCombiner
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.util.ArrayList

/**
 * Cart work run on behalf of [CartViewModel]; [phase] selects the task,
 * [version] is only used by the last one.
 */
class CartSyncCoroutine(
    private val viewModel: CartViewModel,
    private val phase: Int,
    private val version: Int = 0
) {
    suspend operator fun invoke() {
        when (phase) {
            0 -> {
                // Selected photos, preselected items, cart items and the cart rows are combined and collected
                val photos = viewModel.mediaManager.selectedPhotos.asFlow()
                val preselectionDao = viewModel.preselectionRepository.dao
                // Room reruns this query each time the preselectedItems table is invalidated, so
                // every write to it gives a new emission; false reads outside a transaction.
                val preselectedItems = h1_2.k(
                    preselectionDao.databaseHolder.database.invalidationTracker
                        .createLiveData(arrayOf("preselectedItems"), false) { connection ->
                            readPreselectedItems(connection)
                        }
                ) { rows -> preselectionDao.toPreselectedItems(rows) }.asFlow()
                val cartItemRepository = viewModel.cartSync.cartItemRepository
                val cartItemDao = cartItemRepository.cartItemDao
                // A change to any of these nine tables reruns readCartItems, and true runs that
                // read inside a transaction.
                val cartItems = h1_2.k(
                    cartItemDao.database.invalidationTracker
                        .createLiveData(
                            arrayOf(
                                "cartCustomDesignInfo", "cartItemCropInfo", "cartItemPageInfo",
                                "assetCropInfo", "layerPosition", "cartItemAssetLayer", "cartItemTextLayer",
                                "cartItemImageLayer", "cartItem"
                            ),
                            true
                        ) { connection -> cartItemDao.readCartItems(connection) }
                ) { rows -> cartItemRepository.toCartItems(rows) }.asFlow()
                // The LiveData flows never complete, so this call suspends until the coroutine is
                // cancelled or an exception ends the flow. An exception reaching the empty catch
                // stops further states. flowOn puts combining, toCartContent and buildCartState on
                // ioDispatcher, and collectLatest cancels an unfinished showCart when a newer
                // state arrives.
                FlowCombiner.combine(photos, preselectedItems, cartItems, viewModel.cartDao.items.asFlow())
                    .map { values -> toCartContent(values) }
                    .catch { }
                    .map { content -> viewModel.buildCartState(content) }
                    .flowOn(viewModel.ioDispatcher)
                    .collectLatest { state -> viewModel.showCart(state) }
            }
            1 -> {
                // Removes the loaded items from the cart, then their images
                val itemIds = ArrayList<String>(viewModel.loadedItems.size)
                for (item in viewModel.loadedItems) {
                    itemIds.add(item.first)
                }
                viewModel.cartSync.deleteItems(itemIds)
                val imageNames = ArrayList<String>(viewModel.loadedItems.size)
                for (item in viewModel.loadedItems) {
                    imageNames.add(item.second)
                }
                for (imageName in imageNames) {
                    viewModel.mediaManager.imageStore.deleteImage(imageName)
                }
                // Cleared only after every deletion returns, so an exception from deleteItems or
                // deleteImage leaves the list as it was.
                viewModel.loadedItems.clear()
            }
            2 -> {
                viewModel.cartSync.clearPdfCache()
                viewModel.thumbnailRepository.clear()
            }
            else -> {
                viewModel.cartVersion.value = version
            }
        }
    }
}
