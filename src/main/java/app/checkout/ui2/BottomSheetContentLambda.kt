/*
 * Packs two composable bodies behind one three-argument function, chosen by caseIndex. Case 0
 * calls ComposableFunction2.SheetContent with the ItemStateModel from the first element of a Pair;
 * any other value calls MainNavigation.NavGraph. The seven constructor values are typed Any? and
 * cast only inside the chosen branch, so a wrong type shows up as ClassCastException when invoke
 * runs. Both branches cast p2 to ComposerImpl and p3 to Int and return Unit; only the second
 * branch reads p1.
 */
package app.checkout.ui2

import app.actions.PagerViewModel
import app.core.ItemStateModel
import app.orders3.OrderDetailsViewModel
import app.core.OrdersSuccessModel
import app.navigation.MainNavigation

class BottomSheetContentLambda(
    val sheetState: Any?,
    val contentState: Any?,
    val viewState: Any?,
    val contentFn: Any?,
    val callbackHolder: Function<*>,
    val actionFn: Any?,
    val dataHolder: Any?,
    val caseIndex: Int
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val analyticsPair = sheetState as Pair<*, *>
                val pagerViewModel = contentState as PagerViewModel
                val auth = viewState as kotlinx.coroutines.CoroutineScope
                val handler = contentFn as i1.f4_2
                val orderId = callbackHolder as (Any?) -> Unit
                val appUtils = actionFn as androidx.compose.runtime.MutableIntState
                val events = dataHolder as androidx.compose.runtime.MutableState
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                // The second argument to O is false only when flags masked by 0x11 equals 16. For
                // example, flags 16 gives false, while 0 or 17 give true; when O returns false the
                // branch calls composer.R() instead.
                if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                    val itemState = analyticsPair.first as ItemStateModel
                    val cartFn = composer.i(auth)
                    val fnFn = composer.g(handler)
                    val orderIdFn = composer.g(orderId) or composer.i(analyticsPair)
                    val callbacks = cartFn or fnFn or orderIdFn
                    var snapshotVal = composer.L()
                    // A new case 0 SheetCallbacks is built and given to composer.i0 when any of
                    // the four checks is true or composer.L() gave Composer.Empty. It captures
                    // auth, handler, orderId and analyticsPair. Otherwise the object composer.L()
                    // returned is cast and used.
                    if (callbacks || snapshotVal === androidx.compose.runtime.Composer.Empty) {
                        val newFnm = SheetCallbacks(auth, handler, orderId, analyticsPair, 0)
                        composer.i0(newFnm)
                        snapshotVal = newFnm
                    }
                    val ordersFnm = snapshotVal as () -> Unit
                    val orderFn = composer.i(auth) or composer.g(handler)
                    snapshotVal = composer.L()
                    // This case 1 SheetCallbacks captures appUtils and events in place of orderId
                    // and analyticsPair, and it becomes SheetContent's last callback.
                    if (orderFn || snapshotVal === androidx.compose.runtime.Composer.Empty) {
                        val onDismiss = SheetCallbacks(auth, handler, appUtils, events, 1)
                        composer.i0(onDismiss)
                        snapshotVal = onDismiss
                    }
                    ComposableFunction2.SheetContent(
                        null, itemState, pagerViewModel,
                        ordersFnm, snapshotVal as () -> Unit, composer, 384
                    )
                } else {
                    composer.R()
                }
                Unit
            }
            else -> {
                val ordersSuccess = sheetState as z5.a0_2
                val analyticsPair = contentState as OrderDetailsViewModel
                val cartState = viewState as (Any?, Any?, Any?) -> Any?
                val lifecycleOwner = contentFn as (Any?, Any?, Any?) -> Any?
                val ownerScope = callbackHolder as () -> Unit
                val destinationRunnable = actionFn as () -> Unit
                val edgeToEdgeState = dataHolder as OrdersSuccessModel
                val storeViewModel = p1 as g0.s0_2
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                var transformFlags = flags
                // When bits 1 and 2 of flags are both clear, one is set from
                // composer.g(storeViewModel): true sets 4, false sets 2. If either bit is already
                // set, the incoming value is kept.
                if ((transformFlags and 6) == 0) {
                    transformFlags = transformFlags or if (composer.g(storeViewModel)) 4 else 2
                }
                // Mask 0x13 keeps bits 0, 1 and 4, and only the result 18 makes the second
                // argument false. For example, flags 0 with g false becomes 2, and 2 != 18.
                if (composer.O(transformFlags and 1, (transformFlags and 0x13) != 18)) {
                    // The last argument moves bits 1 to 3 of transformFlags up to bits 7 to 9: 4
                    // shl 6 is 256, and 256 and 0x380 stays 256.
                    MainNavigation.NavGraph(
                        null, ordersSuccess, storeViewModel, null,
                        analyticsPair, cartState, lifecycleOwner,
                        ownerScope, destinationRunnable,
                        edgeToEdgeState, composer,
                        (transformFlags shl 6) and 0x380
                    )
                } else {
                    composer.R()
                }
                Unit
            }
        }
    }
}
