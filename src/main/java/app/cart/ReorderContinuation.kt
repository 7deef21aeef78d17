/*
 * Rebuilds a past order in the cart. It fetches the order's details through fileRepository and
 * walks each ordered item: card items and poster items with a non-Front page go to buildCartItem,
 * other items go to prepareReorderImage page by page, and every item's assets also go to
 * prepareReorderImage. A failure emits an Error state on downloadEvents and stops, and a null
 * result emits Idle and stops. After each item, a Loading state reports progress, and every
 * emission runs on ioDispatcher.
 */
package app.cart

import app.common.CommonUtils
import app.domain.OrderDetailsDomainModel
import app.flags.ConverterAdapter
import com.garvatro.frames.component.billingaddressfields.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import logging.Logger2
import progress.ErrorFailure
import progress.SuccessResult

suspend fun CartViewModel.reorder(scope: CoroutineScope, orderId: String) {
    // Cleared first, so earlier state is dropped even when the download below fails.
    pendingAdds.clear()

    val rawResult = fileRepository.downloadFile(orderId)

    // A result that is neither SuccessResult nor ErrorFailure returns without emitting anything.
    if (rawResult !is SuccessResult) {
        if (rawResult is ErrorFailure) {
            withContext(ioDispatcher) {
                downloadEvents.emit(DownloadState.Error(rawResult.throwable))
            }
            a_2.x(true, "getOrderDetail failed: ", rawResult.throwable)
        }
        return
    }

    // A successful result may still unwrap to null, which emits Idle rather than Error.
    val details = rawResult.unwrap() as OrderDetailsDomainModel?

    if (details == null) {
        withContext(ioDispatcher) {
            downloadEvents.emit(DownloadState.Idle)
        }
        Logger2.v("reOrder: orderDetails items null", true)
        return
    }

    val itemList = details.items
    val totalCount = itemList.size
    var processedCount = 0
    var itemsDone = 0

    for (item in itemList) {
        val productId = item.productId
        val pages = item.pages

        // False when pages is null or empty. Otherwise it is true only for a poster product with
        // at least one page not named Front: pages Front and Back give true, while Front alone
        // gives false.
        val isPoster = pages
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                productId.startsWith("poster") &&
                        it.any { page -> page.name != "Front" }
            } ?: false

        if (productId.startsWith("card") || isPoster) {
            // Build cart item from product asset
            processedCount++
            buildCartItem(
                productId,
                item.designId,
                item.productPageId,
                item.previewUrl,
                item.pages
            )
        } else {
            // Prepare images from the first layer of each page
            item.pages?.forEach { page ->
                processedCount++
                val layer = page.layers.first()
                val assignment = layer.crop
                // A page whose layer has no crop still counts toward processedCount but prepares
                // no image.
                if (assignment != null) {
                    prepareReorderImage(
                        scope = scope,
                        productId = productId,
                        imageUrl = layer.url.toString(),
                        storageKey = layer.storageKey.toString(),
                        cropRect = CommonUtils.toRect(assignment),
                        quantity = item.quantity,
                        source = "reorder",
                        scalingMode = ConverterAdapter.fromName(assignment.mode)
                    )
                }
            }
        }

        // Assets are prepared for every item, whichever branch ran above.
        item.assets?.forEach { asset ->
            processedCount++
            val crop = asset.crop
            prepareReorderImage(
                scope = scope,
                productId = productId,
                imageUrl = asset.url,
                storageKey = asset.storageKey,
                cropRect = CommonUtils.toRect(crop),
                quantity = item.quantity,
                source = "reorder",
                scalingMode = ConverterAdapter.fromName(crop.mode)
            )
        }

        // Share of the items processed so far, in percent
        itemsDone++
        val percent = if (totalCount != 0) {
            (itemsDone * 100.0 / totalCount).toInt()
        } else 0

        // processedCount rises per card or poster item, per page and per asset. With total 4 and
        // 1 item done, progress is 1 * 100 / 4 = 25.
        withContext(ioDispatcher) {
            // completed counts cards, posters, pages and assets while total counts items, so
            // completed can exceed total. An empty item list emits no Loading state.
            downloadEvents.emit(
                DownloadState.Loading(
                    progress = percent,
                    completed = processedCount,
                    total = totalCount
                )
            )
        }
    }
}
