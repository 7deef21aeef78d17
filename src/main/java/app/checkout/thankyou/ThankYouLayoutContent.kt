package app.checkout.thankyou

import app.store.model.AvailableStoreDomainModel
import com.quarera.core.model.order.OrderInfoDomainModel
import derived.DerivedStateLambda
import scaffold.SheetContentLambda

class ThankYouLayoutContent(
    val scaffoldState: i1.a0_2,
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
) : Function3<g0.r, androidx.compose.runtime.Composer, Int, Unit> {

    override fun invoke(scope: g0.r, composer: androidx.compose.runtime.Composer, changed: Int) {
        var dirty = changed
        // When bits 1 and 2 of changed are both clear, g(scope) sets 4 if true or 2 if false.
        if ((dirty and 6) == 0) {
            dirty = dirty or if ((composer as androidx.compose.runtime.ComposerImpl).g(scope)) 4 else 2
        }
        // This is false only when the 0x13 bits equal exactly 18. For example, dirty 18 or 22
        // gives false, while 20 or 19 gives true.
        val parametersChanged = (dirty and 0x13) != 18
        val composerImpl = composer as androidx.compose.runtime.ComposerImpl
        if (composerImpl.O(dirty and 1, parametersChanged)) {
            // scope must be an androidx.compose.foundation.layout.c_2, or this cast throws. Its b
            // field supplies the height passed to y3.a_2.h.
            val maxHeightPx = y3.a_2.h((scope as androidx.compose.foundation.layout.c_2).b)
            val density = composerImpl.k(a3.e2_2.h) as y3.c_2
            val invalid = composerImpl.e(maxHeightPx)
            var sheetOffset = composerImpl.L()
            val scaffoldState = this.scaffoldState
            val empty = androidx.compose.runtime.Composer.Empty
            // Derived states are remembered and only recomputed when the available height changes
            if (invalid || sheetOffset == empty) {
                sheetOffset = n1.b_2.r(SheetOffsetCalculation(scope, scaffoldState, maxHeightPx, density))
                composerImpl.i0(sheetOffset)
            }
            val sheetOffsetState = sheetOffset as androidx.compose.runtime.State<*>
            var derived = composerImpl.L()
            // This is checked only against the empty marker, so the state is built on the first
            // composition alone.
            if (derived == empty) {
                derived = n1.b_2.r(DerivedStateLambda(sheetOffsetState, 3))
                composerImpl.i0(derived)
            }
            val derivedState = derived as androidx.compose.runtime.State<*>
            val containerColor = g2.r.f
            // OrderDetailsSheetContent fills the first slot. SheetContentLambda, fed the derived
            // state, fills the later one. Both are wrapped under fixed integer keys.
            i1.o3_2.a(
                v1.c_2.e(
                    2113877436,
                    OrderDetailsSheetContent(
                        orderInfo, header, showHeader, showFooter, showDivider, sheetState,
                        onDismiss, onShare, onItemClick, onClose
                    ),
                    composerImpl
                ),
                null, scaffoldState, 325f, 0.0f, null, containerColor, 0L, 0.0f, 0.0f, null, false, null, 0L, 0L,
                v1.c_2.e(
                    1854248978,
                    SheetContentLambda(orderInfo, onRetry, onOpenMap, scaffoldState, derivedState, 3),
                    composerImpl
                ),
                composerImpl,
                1575942
            )
        } else {
            composerImpl.R()
        }
    }
}
