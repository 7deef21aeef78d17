/*
 * Packs three unrelated callbacks into one Function1. The secondary constructor that is called
 * fixes the integer kind, and kind decides how invoke reads the nine stored slots. Kinds 0 and 2
 * cast the argument to i0.s_2 and pass it a fixed sequence of items, most wrapped through v1.b_2
 * with a constant key. Kind 1 casts the argument to OrderIntent and routes it to analytics,
 * navigation callbacks, sheet-visibility states or the view model. Each constructor must put
 * values in the slots its branch of invoke casts them back from, or that cast throws
 * ClassCastException.
 */
package app.checkout

import app.install.AnalyticsTracker
import app.install.AttributionReporter
import checkout2.CheckoutInputDomainModel
import namefield.NameFieldContext
import checkout3.NameFieldItem
import order.OrderType
import app.screens.NavigateToOrderItems
import app.screens.OrderDetailsViewModel
import app.screens.OrderIntent
import app.screens.RequestRefund
import app.screens.RequestReorder
import orderdetail.ShowInfoSheet
import orderdetail.ShowStoreInfo
import app.screens.SuccessState
import sections.ItemsHolder
import sections.ScreenHost
import sections.StringTransformer
import app.checkout.ui2.ComposeSlotLambda

// Lambdas merged into one class; kind selects which body runs.
class LazyContentLambda private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val state: androidx.compose.runtime.MutableState<Boolean>,
    val sixth: Any?,
    val seventh: Any?
) : Function1<Any?, Any?> {

    /**
     * Kind 1 layout: first holds analytics, second the success state, third to fifth the navigate,
     * refund and reorder callbacks, state the info-sheet flag, sixth the store-sheet flag and
     * seventh the view model.
     */
    constructor(
        analytics: AttributionReporter,
        successState: SuccessState,
        onNavigate: Function1<Any?, Any?>,
        onRequestRefund: Function3<Any?, Any?, Any?, Any?>,
        onRequestReorder: Function3<Any?, Any?, Any?, Any?>,
        infoSheetVisible: androidx.compose.runtime.MutableState<Boolean>,
        showStoreSheet: androidx.compose.runtime.MutableState<Boolean>,
        viewModel: OrderDetailsViewModel
    ) : this(1, analytics, successState, onNavigate, onRequestRefund, onRequestReorder, infoSheetVisible, showStoreSheet, viewModel)

    /**
     * Kind 2 places navHost in fifth and items in sixth, not where the parameter order suggests,
     * and invoke reads them back from those same slots. The two eight-argument constructors are
     * told apart only by parameter types, such as StringTransformer versus ScreenHost.
     */
    constructor(
        orderType: OrderType,
        navHost: e2.i_2,
        selectedType: OrderType,
        filterType: OrderType,
        host: StringTransformer,
        items: OrderType,
        state: androidx.compose.runtime.MutableState<Boolean>,
        checkoutInput: NameFieldContext
    ) : this(2, host, orderType, selectedType, filterType, navHost, state, items, checkoutInput)

    /**
     * Kind 0 uses the same slot layout as kind 2, with ScreenHost, ItemsHolder and
     * CheckoutInputDomainModel in place of the kind 2 types.
     */
    constructor(
        host: ScreenHost,
        orderType: OrderType,
        navHost: e2.i_2,
        state: androidx.compose.runtime.MutableState<Boolean>,
        items: ItemsHolder,
        selectedType: OrderType,
        filterType: OrderType,
        checkoutInput: CheckoutInputDomainModel
    ) : this(0, host, orderType, selectedType, filterType, navHost, state, items, checkoutInput)

    /**
     * The expected type of value depends on kind, and an argument of the wrong type fails at its
     * cast.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val host = first as ScreenHost
                val orderType = second as OrderType
                val navHost = fifth as e2.i_2
                val items = sixth as ItemsHolder
                val selectedType = third as OrderType
                val filterType = fourth as OrderType
                val checkoutInput = seventh as CheckoutInputDomainModel
                val lazyScope = value as i0.s_2
                // Items go to the scope in a fixed order: header, content, list, divider, spacer,
                // then the checkout item, so reordering these calls reorders what the scope
                // receives.
                i0.s_2.c(lazyScope, headerItem)
                val stateHolder = state
                val contentLambda = ComposeContentLambda(host, orderType, navHost, stateHolder, 0)
                i0.s_2.c(lazyScope, v1.b_2(contentLambda, -2067362826, true))
                // The content and list lambdas share the one MutableState<Boolean> held in state.
                val listLambda = ComposeLambda(items, navHost, selectedType, filterType, stateHolder, 0)
                i0.s_2.c(lazyScope, v1.b_2(listLambda, -1014326059, true))
                i0.s_2.c(lazyScope, dividerItem)
                i0.s_2.c(lazyScope, spacerItem)
                val itemLambda = ItemContentLambda(checkoutInput, 0)
                i0.s_2.c(lazyScope, v1.b_2(itemLambda, 2144784242, true))
            }
            1 -> {
                val analytics = first as AttributionReporter
                val successState = second as SuccessState
                val onNavigate = third as Function1<Any?, Any?>
                val onRequestRefund = fourth as Function3<Any?, Any?, Any?, Any?>
                val onRequestReorder = fifth as Function3<Any?, Any?, Any?, Any?>
                val showStoreSheet = sixth as androidx.compose.runtime.MutableState<Boolean>
                val viewModel = seventh as OrderDetailsViewModel
                val intent = value as OrderIntent
                // The checks run in order: NavigateToOrderItems, RequestRefund and RequestReorder
                // are type checks, ShowInfoSheet and ShowStoreInfo are equality checks, and any
                // other intent falls through to the view model.
                if (intent is NavigateToOrderItems) {
                    // All three slots are filled before the spread, so the cast to a non-null Pair
                    // array holds. The logged map carries the id, status and item count taken from
                    // successState.orderDetails.
                    val keys = arrayOfNulls<Pair<String, Any?>>(3)
                    val details = successState.orderDetails
                    val id = details.id
                    val statusText = details.status
                    val itemCount = details.totalItemCount()
                    // The reporter must also be an AnalyticsTracker, otherwise this cast throws
                    // ClassCastException.
                    val tracker = analytics as AnalyticsTracker
                    keys[0] = Pair("orderId", id)
                    keys[1] = Pair("orderStatus", statusText)
                    keys[2] = Pair("orderItemsCount", itemCount)
                    tracker.logEvent("ui_orderDetail_showItemsButtonTapped", mapOf(*(keys as Array<Pair<String, Any?>>)))
                    // Navigation uses the id carried by the intent, while the logged id comes from
                    // successState.
                    onNavigate.invoke(intent.orderId)
                } else if (intent is RequestRefund) {
                    onRequestRefund.invoke(intent.refundUrl, intent.orderId, intent.orderStatus)
                } else if (intent is RequestReorder) {
                    onRequestReorder.invoke(intent.orderId, intent.orderStatus, intent.itemCount)
                } else if (intent == ShowInfoSheet) {
                    val visible = true
                    // Here state is the infoSheetVisible flag given to the kind 1 constructor.
                    state.value = visible
                } else if (intent == ShowStoreInfo) {
                    (analytics as AnalyticsTracker).logEvent("ui_orderDetail_storeDetail_buttonTapped", emptyMap<String, Any?>())
                    showStoreSheet.value = true
                } else {
                    viewModel.onEvent(intent)
                }
                // Kind 1 returns here, and the other kinds reach the shared return at the end.
                return Unit
            }
            else -> {
                val orderType = second as OrderType
                val navHost = fifth as e2.i_2
                val selectedType = third as OrderType
                val filterType = fourth as OrderType
                val host = first as StringTransformer
                val items = sixth as OrderType
                val checkoutInput = seventh as NameFieldContext
                val lazyScope = value as i0.s_2
                // NameFieldItem is built twice with the same navHost but with variants 0 and 1,
                // once for orderType and once for selectedType.
                val orderTypeField = NameFieldItem(orderType, navHost, 0)
                i0.s_2.c(lazyScope, v1.b_2(orderTypeField, 964165328, true))
                val selectedTypeField = NameFieldItem(selectedType, navHost, 1)
                i0.s_2.c(lazyScope, v1.b_2(selectedTypeField, 14018041, true))
                val slot = ComposeSlotLambda(filterType, navHost, host, 8)
                i0.s_2.c(lazyScope, v1.b_2(slot, -740006248, true))
                // Kind 2 passes its OrderType items, state and NameFieldContext to
                // ComposeContentLambda, which is a different set of arguments from the kind 0
                // call.
                val contentLambda = ComposeContentLambda(items, navHost, state, checkoutInput)
                i0.s_2.c(lazyScope, v1.b_2(contentLambda, -1494030537, true))
            }
        }
        return Unit
    }
}
