/*
 * Composable body for a ColumnScope that renders StoreInfoSection from the order's store and price
 * fields, plus the flags, sheet state and callbacks captured at construction; the scope argument
 * itself is never read.
 */
package app.checkout.thankyou

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import app.store.model.AvailableStoreDomainModel
import com.quarera.core.model.order.OrderInfoDomainModel

class OrderDetailsSheetContent(
    val orderInfo: OrderInfoDomainModel,
    val header: AvailableStoreDomainModel,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val showDivider: Boolean,
    val sheetState: SuccessSheetState,
    val onDismiss: () -> Unit,
    val onShare: () -> Unit,
    val onItemClick: (Any?) -> Unit,
    val onClose: () -> Unit
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Bits 0 and 4 decide skipping: the value 16 (bit 4 set, bit 0 clear) allows a skip, while
        // 17 or 0 forces StoreInfoSection to run.
        val parametersChanged = (changed and 0x11) != 16
        if (parametersChanged || !composer.skipping) {
            val store = orderInfo.store
            // Only discountedTotal, rawTotal and currency are taken from the price.
            val priceInfo = orderInfo.price
            // No pickup code is passed from here, so StoreInfoSection always receives null for it.
            composeIn(composer) { StoreInfoSection(
                pickupCode = null,
                header = header,
                store = store,
                discountedTotal = priceInfo.discountedTotal,
                rawTotal = priceInfo.rawTotal,
                currency = priceInfo.currency,
                showHeader = showHeader,
                showFooter = showFooter,
                showDivider = showDivider,
                sheetState = sheetState,
                onDismiss = onDismiss,
                onShare = onShare,
                onItemClick = onItemClick,
                onClose = onClose
            ) }
        } else {
            // This runs when nothing changed and the composer skips, and then nothing is emitted.
            composer.skipToGroupEnd()
        }
    }
}
