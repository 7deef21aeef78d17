/*
 * Bundles thirty small callbacks into one Function1: the constructor fixes `kind`, `first` and
 * `second`, and each invoke runs the branch that `kind` selects on the incoming argument. Each
 * branch casts `first`, `second` and `arg` to the types it expects, then either performs a side
 * effect and returns Unit or returns a computed value. The branches cover card input filtering and
 * Luhn validation, sheet accessibility actions, ring drawing, view binding inflation, order intent
 * routing, one-shot LiveData delivery, scroll delta handling and Stripe helper calls. Instances
 * hold no mutable state of their own.
 */
package app.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.r0_2
import androidx.viewbinding.ViewBinding
import app.card.CardBrand
import app.card.CardNumberValidator
import app.checkout.ui2.ArrayItemGetter
import app.checkout.ui2.ItemContentLambda
import app.orders.OrderDetails
import app.orders.OrderItems
import app.screens.OpenDialerForStore
import app.screens.OpenMapToStore
import app.screens.OrderDetailsViewModel
import app.screens.OrderIntent
import app.slider.ValidatedTextFieldState
import app.core.d4_2
import app.core.e4_2
import app.core.f4_2
import app.core.o4_2
import app.core.q3_2
import app.actions.d3_2
import app.actions.p2_2
import com.bumptech.glide.d_2
import com.quarera.pelredor.R
import com.stripe.android.financialconnections.lite.FinancialConnectionsLiteViewModel
import com.stripe.android.financialconnections.lite.network.FinancialConnectionsLiteRequestExecutor
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.googlepaylauncher.GooglePayLauncherKt
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import app.ui.r4_2
import kotlin.jvm.functions.Function1
import n1.t2_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wrong types are only caught inside invoke: a mismatched `first`, `second` or `arg` throws
 * ClassCastException at that branch's cast, not at construction.
 */
@Suppress("UNCHECKED_CAST")
class LambdaSwitch(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val h = first as g2.h_2
            val n = second as g2.n
            val scope = arg as z2.l0_2
            scope.a()
            i2.d_2.v0(scope, h, n, 0.0f, null, 60)
            Unit
        }
        // Same call as kind 0, except that the second argument to v0 is the e member of `first`
        // rather than `first` itself.
        1 -> {
            val m = first as g2.d0_2
            val n = second as g2.n
            val scope = arg as z2.l0_2
            scope.a()
            i2.d_2.v0(scope, m.e, n, 0.0f, null, 60)
            Unit
        }
        2 -> {
            (first as e0.k_2).b(second as e0.h_2)
            Unit
        }
        3 -> {
            val field = first as ValidatedTextFieldState
            // Separators and letters are dropped before any length logic, so "1/2" is handled as
            // "12".
            var digits = (arg as String).filter { it.isDigit() }
            val padded = "0$digits"
            // Padding is assumed when the first digit is not 0 or 1, or when it is 1 and d_2.j of
            // the second digit is above 2. For example, "5" and "13" need padding but "12" does
            // not.
            val needsPadding = !hx.q_2.j0(digits) && digits[0] != '0' && digits[0] != '1' ||
                digits.length > 1 && digits[0] == '1' && d_2.j(digits[1]) > 2
            // The length limit counts the leading zero that the padded form would add
            if ((if (needsPadding) padded else digits).length > 4) {
                // Only the last character is dropped. Typing "9123" pads to "09123", which has
                // length 5, so "912" is kept.
                digits = digits.substring(0, digits.length - 1)
            }
            // The stored text is never padded; the zero only takes part in the length test above.
            field.setText(digits)
            Unit
        }
        4 -> {
            val field = first as ValidatedTextFieldState
            val brandState: t2_2<*> = second as n1.c1<*>
            val digits = (arg as String).filter { it.isDigit() }
            // The limit comes from cu.q_2.y0 over the brand's cvcLengths and falls back to 3 when
            // that returns null. With a limit of 4, "12345" becomes "1234"; with null, it becomes
            // "123".
            val maxLength = cu.q_2.y0((brandState.value as CardBrand).cvcLengths as Iterable<*>) as Int?
            field.setText(digits.substring(0, Math.min(digits.length, maxLength ?: 3)))
            Unit
        }
        5 -> {
            // Returns a Boolean. It is true only if the Luhn sum passes, the length equals the
            // brand's expectedLength, and the brand appears in some group of
            // CardNumberValidator.brandGroups.
            val number = arg as String
            val brandState: t2_2<*> = second as n1.c1<*>
            val cardBrand = brandState.value as CardBrand
            // Luhn checksum, right to left; any non-digit fails the check
            var sum = 0
            var doubled = false
            var allDigits = true
            // An empty string skips the loop and leaves sum 0, so only the length and brand checks
            // can reject it.
            for (i in number.indices.reversed()) {
                val ch = number[i]
                if (!Character.isDigit(ch)) {
                    allDigits = false
                    break
                }
                var digit = Character.getNumericValue(ch)
                if (doubled) digit *= 2
                // Only doubled digits can exceed 9. For example, 8 doubled is 16, which becomes 7.
                // "79927398713" sums to 70 and passes.
                if (digit > 9) digit -= 9
                sum += digit
                doubled = !doubled
            }
            allDigits && sum % 10 == 0 && number.length == cardBrand.expectedLength(number) &&
                CardNumberValidator.brandGroups.any { group -> (group as List<*>).contains(cardBrand) }
        }
        6 -> {
            val controller = first as z5.a0_2
            val details = second as OrderDetails
            // Only the order id is taken from `details`; it is wrapped in OrderItems and handed to
            // z5.o_2.d with the controller.
            z5.o_2.d(controller, OrderItems(details.orderId))
            Unit
        }
        7 -> {
            (first as r0_2<Any?>).setValue((second as Function1<Any?, Any?>).invoke(arg))
            Unit
        }
        8 -> {
            val sheetState = first as d4_2
            val anchoredState = sheetState.b
            val scope = second as kx.a0_2
            val receiver = arg as h3.z_2
            // Nothing is added unless sheetState.c() holds. Otherwise the action bound to q3_2
            // with code 3 is always added first.
            if (sheetState.c()) {
                val properties = receiver as h3.k_2
                properties.d(h3.j_2.u, h3.a_2(null, q3_2(sheetState, scope, 3)))
                // A second action is chosen by anchor. If the sheet currently sits at
                // HalfExpanded, code 0 is added. Otherwise, code 1 is added only if HalfExpanded
                // is among the anchors. If neither holds, no second action is added.
                if (anchoredState.d.value == e4_2.HalfExpanded) {
                    properties.d(h3.j_2.s, h3.a_2(null, q3_2(sheetState, scope, 0)))
                } else if (anchoredState.f().a.containsKey(e4_2.HalfExpanded)) {
                    properties.d(h3.j_2.t, h3.a_2(null, q3_2(sheetState, scope, 1)))
                }
            }
            Unit
        }
        9 -> {
            val label = first as String
            val onClick = second as qu.a_2
            val receiver = arg as h3.z_2
            h3.w_2.d(receiver, label)
            // The label is set before the click handler, which wraps `onClick` in b0.g_2 with 1.
            h3.w_2.c(b0.g_2(1, onClick), receiver)
            Unit
        }
        10 -> {
            val colorState = first as t2_2<*>
            val dotRadiusState = second as t2_2<*>
            val scope = arg as i2.d_2
            val strokeWidth = scope.d0(o4_2.f)
            val color = (colorState.value as g2.r).a
            val radius = scope.d0(o4_2.d)
            // Both circles subtract half the stroke width from their radius. With a radius of 12
            // and a stroke of 2, the ring is drawn at 11.
            val halfStroke = strokeWidth / 2
            i2.d_2.B(scope, color, radius - halfStroke, 0L, i2.h_2(strokeWidth, 0.0f, 0, 0, 30), 108)
            // The inner dot is drawn only for a positive dot radius, so a zero radius leaves just
            // the ring.
            if ((dotRadiusState.value as y3.f_2).a.compareTo(0f) > 0) {
                i2.d_2.B(
                    scope,
                    (colorState.value as g2.r).a,
                    scope.d0((dotRadiusState.value as y3.f_2).a) - halfStroke,
                    0L,
                    i2.g_2.a,
                    108
                )
            }
            Unit
        }
        11 -> {
            val holder = first as f4_2
            val node = second as g0.d0_2
            val layoutResult = arg as g0.h1_2
            // Each layout result replaces the stored pair, so the holder keeps only the latest
            // node and result.
            holder.a.value = g0.b0_2(node, layoutResult)
            Unit
        }
        12 -> {
            val fragment = first as Fragment?
            val inflate = second as qu.n
            val context = arg as Context
            // Without a fragment, the inflater comes from the context, so the binding can be built
            // outside a fragment.
            val layoutInflater = fragment?.layoutInflater ?: LayoutInflater.from(context)
            val binding = inflate.invoke(layoutInflater, FrameLayout(context), false) as ViewBinding
            val root = binding.root
            // Tagging the root with its binding under R.id.binding_reference lets later code
            // retrieve the binding from the view alone.
            root.setTag(R.id.binding_reference, binding)
            root
        }
        13 -> a3.a1_2(3, first as t2_2<*>, second as b6.i_2)
        14 -> {
            val controller = first as z5.a0_2
            val owner = second as LifecycleOwner
            // The controller receives the owner first; a fresh b6.b0_2 is returned only
            // afterwards.
            controller.k(owner)
            b6.b0_2()
        }
        15 -> {
            val context = first as Context
            val viewModel = second as OrderDetailsViewModel
            val intent = arg as OrderIntent
            // Map and dialer intents are handled here with the context. Every other OrderIntent
            // goes to the view model unchanged.
            if (intent is OpenMapToStore) {
                val restaurant = intent.restaurant
                d_2.x(
                    context,
                    restaurant.name,
                    restaurant.street,
                    restaurant.city,
                    restaurant.state,
                    restaurant.zipCode,
                    restaurant.latitude,
                    restaurant.longitude
                )
            } else if (intent is OpenDialerForStore) {
                d_2.w(context, intent.contact.phoneNumber)
            } else {
                viewModel.onEvent(intent)
            }
            Unit
        }
        16 -> {
            val liveData = first as r0_2<Any?>
            val observer = second as Observer<Any?>
            // Flipping the flag from true to false lets exactly one caller deliver the value each
            // time the flag is set. Later or concurrent calls see false and skip the observer.
            if ((liveData.b as AtomicBoolean).compareAndSet(true, false)) {
                observer.onChanged(arg)
            }
            Unit
        }
        17 -> {
            val node = first as c0.l_2
            val scope = second as c0.o_2
            val delta = (arg as c0.e0_2).a
            // The packed delta is negated when node.f1() holds and kept as is otherwise.
            val scaled = if (node.f1()) f2.b_2.h(delta, -1.0f) else f2.b_2.h(delta, 1.0f)
            // Vertical reads the low 32 bits and any other orientation reads the high 32 bits,
            // each reinterpreted as a Float. A low half holding the bits of 5.0 gives 5.0 for
            // Vertical.
            val amount = Float.fromBits((if (node.U == c0.p1_2.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt())
            c0.o_2.b(scope, node.T.d(amount))
            Unit
        }
        18 -> {
            ((first as sg.c_2).b as p1.e_2).j(second as c0.v_2)
            Unit
        }
        19 -> {
            val target = first as b1.a0_2
            val node = second as c0.y0_2
            val delta = (arg as c0.e0_2).a
            // Same extraction as kind 17, but node.Y decides the sign.
            val scaled = if (node.Y) f2.b_2.h(delta, -1.0f) else f2.b_2.h(delta, 1.0f)
            val amount = Float.fromBits((if (node.U == c0.p1_2.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt())
            // Targets 0 and any value other than 1 convert the amount through state.h or state.i
            // respectively, set g to the result and reset h to 0. Target 1 passes the raw amount
            // to r4_2.a.
            when (target.a) {
                0 -> {
                    val state = target.b as b1.b0_2
                    val scope = state.o as b1.y_2
                    val offset = state.h(amount)
                    val draggable = scope.a
                    draggable.g.i(offset)
                    draggable.h.i(0.0f)
                }
                1 -> (target.b as r4_2).a(amount)
                else -> {
                    val state = target.b as b1.b0_2
                    val scope = state.o as k1.j_2
                    val offset = state.i(amount)
                    val draggable = scope.a
                    draggable.g.i(offset)
                    draggable.h.i(0.0f)
                }
            }
            Unit
        }
        // The final argument of f2.b_2.a is 1 for Horizontal and 2 for every other orientation.
        20 -> { val ucb = first as c0.n2_2; val fmt = second as p2_2; val w = (arg as c0.e0_2).a; ucb.a(1, if (fmt.d == c0.p1_2.Horizontal) f2.b_2.a(w, 0f, 0f, 1) else f2.b_2.a(w, 0f, 0f, 2)); Unit }
        // The accumulated value is zeroed before it is emitted. With e at 4.5, 4.5 is emitted and
        // accumulation restarts from 0.
        21 -> { val collector = first as d3_2; val emit = second as Function1<Any?, Any?>; val partialResult = collector.e; collector.e = 0f; emit.invoke(partialResult); Unit }
        22 -> {
            val items = first as ArrayList<*>
            val itemContent = second as Function1<Any?, Any?>
            val scope = arg as i0.s_2
            // One entry is registered per list element. The content type and the content both read
            // from the same list.
            val size = items.size
            val contentType = ArrayItemGetter(0, items)
            val content = ItemContentLambda(items, itemContent, 0)
            val composable = v1.b_2(content, 802480018, true)
            (scope as i0.i_2).r(size, null, contentType, composable)
            Unit
        }
        23 -> {
            (first as Function1<Any?, Any?>).invoke(second as bu.k_2)
            Unit
        }
        // Kinds 24 to 28 and the fallback forward to library helpers and return their result. The
        // fallback also catches negative kinds and any kind above 28.
        24 -> FinancialConnectionsLiteViewModel.a(first as String, second as FinancialConnectionsLiteViewModel, arg as FinancialConnectionsLiteViewModel.State)
        25 -> FinancialConnectionsLiteRequestExecutor.a(first as FinancialConnectionsLiteRequestExecutor, second as vx.b_2, arg as String)
        26 -> GooglePayLauncher.b(first as ComponentActivity, second as GooglePayLauncher.Config, arg as GooglePayEnvironment)
        27 -> GooglePayLauncher.c(first as Fragment, second as GooglePayLauncher.Config, arg as GooglePayEnvironment)
        28 -> GooglePayLauncherKt.a(first as Context, second as GooglePayLauncher.Config, arg as GooglePayEnvironment)
        else -> GooglePayPaymentMethodLauncher.a(first as Context, second as GooglePayPaymentMethodLauncher.Config, arg as GooglePayEnvironment)
    }
}
