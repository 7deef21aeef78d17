/*
 * Composable body for a BoxWithConstraintsScope that lays out the thank-you screen as a
 * BottomSheetScaffold, with OrderDetailsSheetContent in the sheet and SheetContentLambda in the
 * main area. From the box's maximum height and the current density it builds a remembered derived
 * state for the sheet offset. A second derived state, built on top of the first, is handed to
 * SheetContentLambda. Both live in consecutive composer slots, so the two rememberedValue reads
 * must keep their order.
 */
package app.checkout.thankyou

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.store.model.AvailableStoreDomainModel
import com.quarera.core.model.order.OrderInfoDomainModel
import derived.DerivedStateLambda
import scaffold.SheetContentLambda

@OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
class ThankYouLayoutContent(
    val scaffoldState: BottomSheetScaffoldState,
    val orderInfo: OrderInfoDomainModel,
    val header: AvailableStoreDomainModel,
    val showHeader: Boolean,
    val showFooter: Boolean,
    val showDivider: Boolean,
    val sheetState: SuccessSheetState,
    val onDismiss: () -> Unit,
    val onShare: () -> Unit,
    val onItemClick: (Any?) -> Unit,
    val onClose: () -> Unit,
    val onRetry: () -> Unit,
    val onOpenMap: () -> Unit
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        var dirty = changed
        // When bits 1 and 2 of changed are both clear, changed(scope) sets 4 if true or 2 if false.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Skipping needs bits 0, 1 and 4 to read 0, 1 and 1. With changed 16 and an unchanged
        // scope, dirty is 18 and the body may skip. With a changed scope, dirty is 20, and 20 and
        // 0x13 gives 16, so the body runs.
        val parametersChanged = (dirty and 0x13) != 18
        if (parametersChanged || !composer.skipping) {
            // The box's constraints give the available height in pixels.
            val maxHeightPx = scope.constraints.maxHeight
            val density = composer.consume(LocalDensity)
            // Only the maximum height is the key, so a different density or scaffoldState on its
            // own keeps both remembered states.
            val invalid = composer.changed(maxHeightPx)
            var sheetOffset = composer.rememberedValue()
            val scaffoldState = this.scaffoldState
            val empty = androidx.compose.runtime.Composer.Empty
            // Derived states are remembered and only recomputed when the available height changes
            if (invalid || sheetOffset == empty) {
                sheetOffset = derivedStateOf(SheetOffsetCalculation(scope, scaffoldState, maxHeightPx, density))
                composer.updateRememberedValue(sheetOffset)
            }
            // The cast relies on this slot holding the State stored just above, which holds only
            // while the remember steps stay in this order.
            val sheetOffsetState = sheetOffset as State<*>
            var derived = composer.rememberedValue()
            // This is rebuilt whenever the sheet-offset state is rebuilt, so it always reads the
            // current one.
            if (invalid || derived == empty) {
                derived = derivedStateOf(DerivedStateLambda(sheetOffsetState, 3))
                composer.updateRememberedValue(derived)
            }
            val derivedState = derived as State<*>
            val containerColor = Color.White
            // OrderDetailsSheetContent fills the first slot. SheetContentLambda, fed the derived
            // state, fills the later one.
            composeIn(composer) {
                // The sheet peeks at 325.dp and uses a white container.
                BottomSheetScaffold(
                    sheetContent = {
                        OrderDetailsSheetContent(
                            orderInfo, header, showHeader, showFooter, showDivider, sheetState,
                            onDismiss, onShare, onItemClick, onClose
                        )(this, currentComposer, 0)
                    },
                    scaffoldState = scaffoldState,
                    sheetPeekHeight = 325.dp,
                    sheetContainerColor = containerColor,
                    content = { padding ->
                        SheetContentLambda(orderInfo, onRetry, onOpenMap, scaffoldState, derivedState, 3)(padding, currentComposer, 0)
                    }
                )
            }
        } else {
            // Skipping emits nothing and leaves both remembered states as they were.
            composer.skipToGroupEnd()
        }
    }
}
