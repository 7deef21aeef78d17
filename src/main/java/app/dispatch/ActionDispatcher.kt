/*
 * Turns many small actions into one zero-argument function. The constructor fixes an integer kind
 * and up to two values, and each invoke runs the body chosen by kind on those values. Bodies that
 * only cause side effects return Unit. Kinds 3, 5, 25 and 9 to 24 return what they compute or what
 * their helper returns. A value of the wrong type for its kind fails with a ClassCastException at
 * the cast.
 */
package app.dispatch

import app.install.AttributionReporter
import analytics.AttributionReporterImpl
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import checkout2.CheckoutInputDomainModel
import com.stripe.android.core.networking.DefaultStripeNetworkClient
import com.stripe.android.core.networking.StripeRequest
import com.stripe.android.link.ui.verification.VerificationBodyKt
import com.stripe.android.link.ui.wallet.WalletScreenKt
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentelement.EmbeddedPaymentElement
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper
import com.stripe.android.payments.core.authentication.DefaultPaymentNextActionHandlerRegistry
import com.stripe.android.paymentsheet.PaymentOptionsViewModel
import com.stripe.android.paymentsheet.PaymentSheetViewModel
import com.stripe.android.paymentsheet.analytics.EventReporter
import com.stripe.android.paymentsheet.navigation.NavigationHandler
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt
import com.stripe.android.ui.core.StripeCardScanProxy
import com.stripe.android.ui.core.elements.AfterpayClearpayElementUIKt
import com.stripe.android.ui.core.elements.AfterpayClearpayHeaderElement
import com.stripe.android.ui.core.elements.autocomplete.PlacesClientProxy
import com.stripe.android.view.BecsDebitWidget
import com.stripe.android.view.ShippingInfoWidget
import details.OrderDetailsEvent
import details.OrderDetailsEventHandler
import input.CheckoutInput
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.serialization.json.internal.JsonException
import orderdetail.OrderDetailsAction
import orderdetail.OrderDetailsViewModel
import orderhistory.OrderHistoryEvent
import app.orders2.OrdersViewModel

// One action body per kind; first and second hold the values that body works on.
class ActionDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : () -> Any? {

    /**
     * Presets kind 2. The block is cast to hu.j_2 here and cast again to a one-argument function
     * when kind 2 runs.
     */
    constructor(scope: CoroutineScope, block: Function1<*, *>) : this(2, scope, block as hu.j_2)

    /**
     * Presets kind 26, keeping the navigator as first and the fragment as second.
     */
    constructor(
        entry: z5.k_2,
        navigator: z5.n,
        flags: d6.f_2,
        fragment: Fragment
    ) : this(26, navigator, fragment)

    /**
     * Any kind outside 0 to 28, including negative ones, falls to the else branch. An unknown kind
     * therefore does not throw: it runs the haptic-click body, which then needs a View and a
     * function.
     */
    override fun invoke(): Any? {
        // One empty map, used as the parameters of both retry log events and as the result of kind
        // 25 when no names are found.
        val noParams: Map<String, Any?> = emptyMap()
        return when (kind) {
            0 -> {
                val node = first as a0.t_2
                val drawScope = second as z2.l0_2
                node.Q = node.L.a(drawScope.a.d(), drawScope.layoutDirection, drawScope)
                Unit
            }
            1 -> {
                (first as Ref.ObjectRef<Any?>).element = z2.f_2.i(second as a0.v0_2, x2.g1_2.a)
                Unit
            }
            2 -> {
                // UNDISPATCHED runs the block in the calling thread up to its first suspension
                // instead of waiting for the scope's dispatcher. The returned Job is not kept.
                val scope = first as CoroutineScope
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = a1.r1_2(0, second as Function1<Any?, Any?>, null)
                        as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            3 -> {
                // Builds a packed position with x's raw float bits in the high 32 bits and y's in
                // the low 32 bits, then hands it to f2.b_2. Any missing piece along the way leaves
                // the preset constant: no drag position, null or empty text, a null handle, or a
                // null field state, layout or text.
                val manager = first as a1.l1_2
                val magnifierSize = ((second as n1.c1<*>).value as y3.l_2).a
                val dragPosition = manager.i()
                // Both coordinates NaN: no position
                var center = 9205357640488583168L
                if (dragPosition != null) {
                    val position = dragPosition.a
                    val text = manager.l()
                    if (text != null && text.b.length != 0) {
                        val handle = manager.r.value as p0.f0_2?
                        val branch = if (handle == null) -1 else a1.o1_2.`$SwitchMap$p0$f0_2`[handle.ordinal]
                        if (branch != -1) {
                            // Branches 1 and 2 read the high 32 bits of manager.m().b, and branch
                            // 3 reads the low 32 bits. Example: b = (7 shl 32) or 12 gives 7 for
                            // branches 1 and 2, and 12 for branch 3.
                            val offset = when (branch) {
                                1, 2 -> manager.m().b shr 32
                                3 -> manager.m().b and 0xffffffffL
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val rawOffset = offset.toInt()
                            val fieldState = manager.d
                            if (fieldState != null) {
                                val layoutResult = fieldState.d()
                                if (layoutResult != null) {
                                    val currentState = manager.d
                                    if (currentState != null) {
                                        val untransformedText = currentState.a.a
                                        if (untransformedText != null) {
                                            // The raw offset goes through
                                            // manager.b.originalToTransformed, then through
                                            // ff.t1_2.p with bounds 0 and the length of
                                            // untransformedText.b.
                                            val transformedOffset = ff.t1_2.p(
                                                manager.b.originalToTransformed(rawOffset),
                                                0,
                                                untransformedText.b.length
                                            )
                                            // dragX is the float whose raw bits are the high 32
                                            // bits of layoutResult.d(position).
                                            val dragX = Float.fromBits((layoutResult.d(position) shr 32).toInt())
                                            val textLayout = layoutResult.a
                                            val paragraph = textLayout.b
                                            val line = paragraph.d(transformedOffset)
                                            val lineLeft = textLayout.d(line)
                                            val lineRight = textLayout.e(line)
                                            // Both bounds go through min and max, so the result
                                            // does not depend on whether lineLeft or lineRight is
                                            // larger.
                                            val x = ff.t1_2.o(dragX, min(lineLeft, lineRight), max(lineLeft, lineRight))
                                            // The center is set when y3.l_2.b(magnifierSize, 0L)
                                            // holds, or when x lies within half of magnifierSize's
                                            // high 32 bits of dragX, halved as an integer.
                                            // Example: a high half of 101 gives a limit of 50. A
                                            // gap of 60 then keeps the preset constant, while a
                                            // gap of 40 sets the center.
                                            if (y3.l_2.b(magnifierSize, 0L)
                                                || !(abs(dragX - x) > (magnifierSize shr 32).toInt() / 2)) {
                                                val top = paragraph.f(line)
                                                // Midway between paragraph.f(line) and
                                                // paragraph.b(line). With 10 and 30 this gives 20.
                                                val centerY = (paragraph.b(line) - top) / 2 + top
                                                // The mask stops a negative centerY's sign-extended
                                                // bits from overwriting x in the high half.
                                                center = (x.toRawBits().toLong() shl 32) or
                                                    (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                f2.b_2(center)
            }
            4 -> {
                (first as b6.p_2).i(second as z5.k_2, false)
                Unit
            }
            5 -> {
                val model = first as CheckoutInputDomainModel
                val input = second as CheckoutInput
                // Passes the model's type name and the input together as a two-element array to
                // nc.c_2.K and returns its result.
                nc.c_2.K(arrayOf<Any?>(model.type.name, input))
            }
            6 -> {
                val reporter = first as AttributionReporter
                val handler = second as OrderDetailsEventHandler?
                AttributionReporter.trackScreen(reporter, "OrderDetail")
                handler?.handle(OrderDetailsEvent.ScreenViewed)
                Unit
            }
            7 -> {
                val reporter = first as AttributionReporter
                val viewModel = second as OrderDetailsViewModel
                (reporter as AttributionReporterImpl).logEvent("ui_orderDetail_retryTapped", noParams)
                viewModel.onAction(OrderDetailsAction.Retry)
                Unit
            }
            8 -> {
                val index = first as n1.h1_2
                val state = second as n1.c1<Any?>
                index.i(-1)
                state.value = null
                Unit
            }
            // Kinds 9 to 24 only cast first and second to the types each helper takes and return
            // that helper's result.
            9 -> DefaultStripeNetworkClient.b(first as DefaultStripeNetworkClient, second as StripeRequest)
            10 -> VerificationBodyKt.d(first as e2.i_2, second as () -> Any?)
            11 -> WalletScreenKt.s(first as Function1<Any?, Any?>, second as () -> Any?)
            12 -> EmbeddedPaymentElement.RowSelectionBehavior.Companion.a(
                first as EmbeddedPaymentElement.RowSelectionBehavior,
                second as EmbeddedPaymentElement
            )
            13 -> DefaultEmbeddedContentHelper.h(first as DefaultEmbeddedContentHelper, second as PaymentMethodMetadata)
            14 -> DefaultPaymentNextActionHandlerRegistry.a(
                first as DefaultPaymentNextActionHandlerRegistry,
                second as Context
            )
            15 -> PaymentOptionsViewModel.h(first as PaymentOptionsViewModel, second as EventReporter)
            16 -> PaymentSheetViewModel.l(first as PaymentSheetViewModel, second as EventReporter)
            17 -> NavigationHandler.c(first as NavigationHandler, second)
            18 -> USBankAccountFormKt.c(first as USBankAccountFormArguments, second as FormArguments)
            19 -> StripeCardScanProxy.Companion.b(first as Fragment, second as Function1<Any?, Any?>)
            20 -> StripeCardScanProxy.Companion.a(first as l.l_2, second as Function1<Any?, Any?>)
            21 -> AfterpayClearpayElementUIKt.b(first as AfterpayClearpayHeaderElement, second as Context)
            22 -> PlacesClientProxy.Companion.a(first as Context, second as String)
            23 -> BecsDebitWidget.c(first as Context, second as BecsDebitWidget)
            24 -> ShippingInfoWidget.a(first as Context, second as ShippingInfoWidget)
            25 -> {
                val descriptor = first as xx.g_2
                val json = second as ay.c_2
                // Maps each suggested name to the index of the element that lists it.
                // LinkedHashMap keeps the names in insertion order.
                val map = LinkedHashMap<String, Int>()
                val configuration = json.a
                cy.j_2.o(json, descriptor)
                val elementCount = descriptor.e()
                for (i in 0 until elementCount) {
                    val annotations = descriptor.g(i).filterIsInstance<ay.w_2>()
                    // Skips an element, via continue, when cu.q_2.M0 returns null for its ay.w_2
                    // annotations.
                    val names = (cu.q_2.M0(annotations) as ay.w_2?)?.names ?: continue
                    for (name in names) {
                        val elementKind = if (descriptor.kind == xx.j_2.b) "enum value" else "property"
                        // Example: if elements 0 and 2 both list 'id', the insert for element 2
                        // finds 'id' mapped to 0. The message quotes descriptor.f(2) and
                        // descriptor.f(0), calling both enum values when descriptor.kind is
                        // xx.j_2.b and properties otherwise.
                        if (map.containsKey(name)) {
                            val message = "The suggested name '" + name + "' for " + elementKind + " " +
                                descriptor.f(i) + " is already one of the names for " + elementKind + " " +
                                descriptor.f((cu.d0_2.I(name, map) as Number).toInt()) + " in " + descriptor
                            throw JsonException(message)
                        }
                        // A name repeated inside one element's own list also throws on its second
                        // pass, since the first pass has just stored it.
                        map[name] = i
                    }
                }
                // When no names are found the result is the shared noParams, not the new map.
                if (map.isNotEmpty()) map else noParams
            }
            26 -> {
                val navigator = first as z5.n
                val fragment = second as Fragment
                // Passes every entry of navigator.f.a.value to navigator.c in turn. The verbose
                // log is written only when d6.f_2.n() is true and does not change which entries
                // are passed.
                for (entry in navigator.f.a.value as Iterable<z5.k_2>) {
                    if (d6.f_2.n()) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry " + entry + " due to fragment " + fragment +
                                " viewmodel being cleared"
                        )
                    }
                    navigator.c(entry)
                }
                Unit
            }
            27 -> {
                val state = first as n1.c1<Any?>
                val state2 = second as n1.c1<Any?>
                // first becomes false before second becomes true.
                state.value = false
                state2.value = true
                Unit
            }
            28 -> {
                val reporter = first as AttributionReporter
                val viewModel = second as OrdersViewModel
                (reporter as AttributionReporterImpl).logEvent("ui_orderHistory_retryTapped", noParams)
                viewModel.onEvent(OrderHistoryEvent.Retry)
                Unit
            }
            else -> {
                val view = first as View
                val onClick = second as () -> Any?
                if (Build.VERSION.SDK_INT >= 30) {
                    view.performHapticFeedback(16)
                }
                onClick()
                Unit
            }
        }
    }
}
