/*
 * Routes each two-argument call to one body picked by dispatcherId, so many small callbacks can
 * share one class. The bodies cover layout arithmetic for pivots, packed offsets and anchors keyed
 * by Hidden, HalfExpanded and Expanded; calls into Stripe card and payment-sheet helpers; crop and
 * cart screen handling; delimiter search in text; rectangle tests; change-set filtering; and a
 * check on the context of a flow emission. The captured target and the two call arguments are cast
 * to whatever the chosen body expects, so each id must be paired with matching types. Bodies with
 * no value to give return a0_2.a, and every id above 28 falls into the final counting body.
 */
package app.listeners

import android.graphics.RectF
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.core.c2_2
import app.core.d4_2
import app.core.e4_2
import app.core.f3_2
import app.core.r3_2
import app.task.p_2
import bu.a0_2
import app.actions.i2_2
import app.actions.j2_2
import cart.DefaultCartRepository
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.stripe.android.core.model.Country
import com.stripe.android.core.model.CountryUtils
import com.stripe.android.customersheet.util.CustomerSheetUtilsKt
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.model.PaymentMethod
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedContentHelper
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedWalletsHelper
import com.stripe.android.paymentsheet.model.PaymentSelection
import com.stripe.android.paymentsheet.verticalmode.DefaultManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.view.CardFormView
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.CardWidgetViewModel
import crop.CropFillJob
import crop.CropViewAction
import fit.FitMode
import format.FormatOption
import format.PrintFormat
import g2.q0_2
import hx.q_2
import hx.x_2
import java.text.Collator
import kx.c0_2
import kx.e1
import kx.k1_2
import kx.o_2
import mx.w_2
import n1.b2_2
import n1.c1
import n1.i_2
import n1.r
import n1.v1_2
import n1.w1_2
import n1.z1_2
import app.device.a3_2
import qu.m
import x1.u_2
import y3.j_2
import y3.l_2
import z1.g_2
import z1.h_2

/**
 * Two-argument function shared by several lambdas: [dispatcherId] selects the body that runs
 * and [target] holds the value that body captured.
 */
class LambdaDispatcher(
    @JvmField val target: Any?,
    @JvmField val dispatcherId: Int
) : m {

    // Always selects the body that renders the given state; the second argument is ignored.
    constructor(target: p_2, unused: Int) : this(target as Any?, 3)

    /**
     * Each branch casts target, receiver and argument first, so a value of the wrong type for its
     * id throws ClassCastException before any work is done. The generic casts, such as List, the
     * function type and the channel, are unchecked and are not verified at this point.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, argument: Any?): Any? {
        return when (dispatcherId) {
            0 -> {
                val composer = receiver as r
                val changed = argument as Int
                // The two conditions come from the low bits of changed: bit 0, and whether the low
                // two bits differ from 2. For changed = 2 they are 0 and false. xu.j0_2.P runs
                // only when composer.O returns true; otherwise composer.R is called.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    xu.j0_2.P(null, composer, 0)
                } else {
                    composer.R()
                }
                a0_2.a
            }
            1 -> {
                val state = target as c1
                val outer = receiver as y3.k_2
                val inner = argument as y3.k_2
                // pivotX is the midpoint of the overlap of [outer.a, outer.c] and [inner.a,
                // inner.c], measured from inner.a and divided by inner.c(). The sum is halved with
                // integer division before the conversion to float. For example, outer 0..100 and
                // inner 50..150 with inner.c() = 100 give (50 + 100) / 2 - 50 = 25, so 0.25.
                val pivotX = if (inner.a < outer.c) {
                    // An inner range ending at or before outer.a gives 1.0, and one starting at or
                    // after outer.c gives 0.0.
                    if (inner.c <= outer.a) {
                        1.0f
                    } else if (inner.c() != 0) {
                        val max = Math.max(outer.a, inner.a)
                        ((Math.min(outer.c, inner.c) + max) / 2 - inner.a).toFloat() / inner.c()
                    } else {
                        // A zero inner.c() would divide by zero, so 0.0 is used instead.
                        0.0f
                    }
                } else {
                    0.0f
                }
                // pivotY follows the same rules on b and d. It starts at 1.0, so the case inner.d
                // <= outer.b needs no branch of its own.
                var pivotY = 1.0f
                if (inner.b < outer.d) {
                    if (inner.d > outer.b) {
                        pivotY = if (inner.a() != 0) {
                            val max = Math.max(outer.b, inner.b)
                            ((Math.min(outer.d, inner.d) + max) / 2 - inner.b).toFloat() / inner.a()
                        } else {
                            0.0f
                        }
                    }
                } else {
                    pivotY = 0.0f
                }
                state.value = q0_2(g2.j0_2.h(pivotX, pivotY))
                a0_2.a
            }
            2 -> {
                val sheetState = target as d4_2
                val size = receiver as l_2
                // The height bound comes from the argument's packed value through y3.a_2.h. It is
                // handed to r3_2 together with the sheet state and the size.
                val maxHeight = y3.a_2.h((argument as y3.a_2).a)
                val anchorsBuilder = r3_2(maxHeight, sheetState, size, 0)
                val builder = c2_2<e4_2>()
                // Running the builder lambda fills builder.a with the anchors for this size, and
                // newAnchors wraps that map.
                anchorsBuilder.invoke(builder)
                val anchors = builder.a
                val newAnchors = f3_2(anchors)
                val draggableState = sheetState.b
                val isAnimating = draggableState.f().a.size > 0
                var value = draggableState.d.value as e4_2
                // The current value is kept only when draggableState.f().a is empty and anchors
                // contains that value. Otherwise a fallback is chosen from draggableState.e.value.
                if (isAnimating || !anchors.containsKey(value)) {
                    val ordinal = (draggableState.e.value as e4_2).ordinal
                    // Ordinal 0 falls to Hidden. Ordinals 1 and 2 take the first of HalfExpanded,
                    // Expanded and Hidden found in anchors, and any other ordinal throws. Hidden
                    // itself is never checked against anchors.
                    if (ordinal != 0) {
                        if (ordinal != 1 && ordinal != 2) {
                            throw NoWhenBranchMatchedException()
                        }
                        value = e4_2.HalfExpanded
                        if (!anchors.containsKey(value)) {
                            value = e4_2.Expanded
                            if (!anchors.containsKey(value)) {
                                value = e4_2.Hidden
                            }
                        }
                    } else {
                        value = e4_2.Hidden
                    }
                }
                // The result is a bu.k_2 built from the new anchors and the chosen value.
                bu.k_2(newAnchors, value)
            }
            3 -> {
                val state = target as p_2
                val composer = receiver as n1.m
                // The argument is ignored. The state and the composer go to xu.j0_2.J along with
                // n1.b_2.G(1).
                xu.j0_2.J(state, composer, n1.b_2.G(1))
                a0_2.a
            }
            4 -> {
                val node = target as j2_2
                val x = receiver as Float
                val y = argument as Float
                // Hands node.G0() and an i2_2 that captures node and both coordinates to c0_2.B.
                // The branch then returns true whatever that call does.
                c0_2.B(node.G0(), null, null, i2_2(node, x, y, null), 3)
                true
            }
            // Ids 5 through 9 pass target, receiver and argument unchanged and in that order to
            // Stripe payment helpers, and return the helper's result as is.
            5 -> DefaultEmbeddedContentHelper.k(
                target as DefaultEmbeddedContentHelper,
                receiver as PaymentSelection,
                argument as Boolean
            )
            6 -> DefaultEmbeddedWalletsHelper.b(
                target as PaymentMethodMetadata,
                receiver as Boolean,
                argument as String
            )
            7 -> DefaultManageScreenInteractor.a(
                target as DefaultManageScreenInteractor,
                receiver as List<*>,
                argument as String
            )
            8 -> DefaultPaymentMethodVerticalLayoutInteractor.b(
                target as DefaultPaymentMethodVerticalLayoutInteractor,
                receiver as List<*>,
                argument as PaymentMethod
            )
            9 -> DefaultPaymentMethodVerticalLayoutInteractor.Companion.g(
                target as BaseSheetViewModel,
                receiver as PaymentSelection,
                argument as Boolean
            )
            // Ids 10 to 13 each pass a card view, a lifecycle owner and a card-widget view model
            // to a static method on that view's own class.
            10 -> CardFormView.b(target as CardFormView, receiver as LifecycleOwner, argument as CardWidgetViewModel)
            11 -> CardInputWidget.k(target as CardInputWidget, receiver as LifecycleOwner, argument as CardWidgetViewModel)
            12 -> CardMultilineWidget.o(
                target as CardMultilineWidget,
                receiver as LifecycleOwner,
                argument as CardWidgetViewModel
            )
            13 -> CardNumberEditText.d(
                target as CardNumberEditText,
                receiver as LifecycleOwner,
                argument as CardWidgetViewModel
            )
            14 -> {
                val picker = target as ek.d_2
                val format = receiver as PrintFormat
                // Returns a0_2.a rather than any value from ek.d_2.a.
                ek.d_2.a(picker, format)
                a0_2.a
            }
            // Returns what CountryUtils.b gives for the two countries under the captured Collator.
            15 -> CountryUtils.b(target as Collator, receiver as Country, argument as Country)
            // The captured PaymentMethod goes first, ahead of the two call arguments.
            16 -> CustomerSheetUtilsKt.a(target as PaymentMethod, receiver as PaymentMethod, argument as PaymentMethod)
            17 -> {
                val horizontal = target as g_2
                val size = receiver as l_2
                val layoutDirection = argument as y3.m
                // Only the high 32 bits of size.a go to horizontal.a. Its result fills the high
                // half of packed, and the low half stays 0. For example, a result of 5 gives 5 shl
                // 32 = 21474836480.
                val packed = (horizontal.a(0, (size.a shr 32).toInt(), layoutDirection).toLong() shl 32) or
                    (0L and 0xffffffffL)
                j_2(packed)
            }
            18 -> {
                val vertical = target as h_2
                val size = receiver as l_2
                argument as y3.m
                // Mirrors id 17 on the low half. The mask keeps a negative result from vertical.a
                // out of the high half, which stays 0, and the layout direction is cast but never
                // used.
                val packed = (0L shl 32) or
                    (vertical.a(0, (size.a and 0xffffffffL).toInt()).toLong() and 0xffffffffL)
                j_2(packed)
            }
            19 -> {
                val alignment = target as z1.e_2
                val size = receiver as l_2
                val layoutDirection = argument as y3.m
                // Unlike ids 17 and 18, the whole of size.a is passed, and the Long that comes
                // back is wrapped as is.
                j_2(alignment.a(0L, size.a, layoutDirection))
            }
            20 -> {
                val fragment = target as CropDialogFragment
                val format = receiver as PrintFormat
                val selectedOption = argument as FormatOption?
                val fitMode = format.fitMode
                // A null selectedOption leaves the crop view untouched; only a chosen option
                // triggers the resolution check.
                if (selectedOption != null) {
                    // resolution scales e, taken from the current image state, by format.width
                    // over format.longestSide() and then truncates. For example, e = 3000, width
                    // 10 and longest side 15 give 2000.
                    val resolution = (cz.c_2.w(fragment.requireBinding().cropView.imageState).e *
                        format.width / format.longestSide()).toInt()
                    val viewModel = fragment.viewModel
                    val selectedFormat = viewModel.selectedFormat.value
                    // A missing selected format counts as needing 0 pixels, so it never flags low
                    // resolution. By contrast, minPixels 2400 against a resolution of 2000 does
                    // flag it.
                    if ((selectedFormat?.minPixels ?: 0) > resolution) {
                        viewModel.isLowResolution = true
                        fragment.updateCropView(CropViewAction(fragment, 1))
                        fragment.updateCropView(g.f_2(9))
                        fragment.requireBinding().hintView.visibility = View.GONE
                    } else {
                        viewModel.isLowResolution = false
                        // The crop area is reset with true only when the fit mode has just
                        // switched to FILL. This relies on lastFitMode still holding the previous
                        // mode at this point.
                        fragment.resetCropArea(fragment.lastFitMode != fitMode && fitMode == FitMode.FILL)
                        fragment.updateCropView(g.f_2(8))
                        fragment.updateCropView(g.f_2(9))
                    }
                    // Must come after the comparison above, so that the next call compares against
                    // this mode.
                    fragment.lastFitMode = fitMode
                    if (fitMode == FitMode.FILL) {
                        // FILL launches a CropFillJob through xu.j0_2.s0 for every chosen option,
                        // including on the low-resolution path.
                        xu.j0_2.s0(fragment, CropFillJob(fragment, null, 1))
                    }
                }
                a0_2.a
            }
            21 -> {
                val chars = target as CharArray
                val sequence = receiver as CharSequence
                val startIndex = argument as Int
                // A non-negative result from q_2.i0 becomes a bu.k_2 of that index and 1, and a
                // negative result yields null. The length is always 1 because each searched entry
                // is a single char.
                val index = q_2.i0(sequence, chars, startIndex, false)
                if (index >= 0) bu.k_2(index, 1) else null
            }
            22 -> {
                val delimiters = target as List<*>
                val sequence = receiver as CharSequence
                var startIndex = argument as Int
                var match: bu.k_2<Int, String>? = null
                // A single delimiter is searched with q_2.h0 directly and skips the position walk.
                // In that branch a negative start is passed on without clamping.
                if (delimiters.size == 1) {
                    val delimiter = cu.q_2.J0(delimiters) as String
                    val index = q_2.h0(sequence, delimiter, startIndex, false, 4)
                    if (index >= 0) {
                        match = bu.k_2(index, delimiter)
                    }
                } else {
                    // In this branch a negative start is clamped to 0 before the range is built.
                    if (startIndex < 0) {
                        startIndex = 0
                    }
                    val indices: wu.e_2 = wu.g_2(startIndex, sequence.length, 1)
                    val step = indices.c
                    val last = indices.b
                    // Strings and other CharSequences differ only in the region-match helper:
                    // x_2.O for strings, q_2.p0 otherwise.
                    if (sequence is String) {
                        if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                            while (true) {
                                var found: String? = null
                                // At each position the delimiters are tried in list order, and the
                                // first one that matches wins. So with ["a", "ab"] the text "ab"
                                // yields "a" with length 1.
                                for (item in delimiters) {
                                    val delimiter = item as String
                                    if (x_2.O(0, startIndex, delimiter.length, delimiter, sequence, false)) {
                                        found = delimiter
                                        break
                                    }
                                }
                                if (found != null) {
                                    match = bu.k_2(startIndex, found)
                                    break
                                }
                                // The walk stops after testing last. An empty range from wu.g_2
                                // never enters the loop because of the guard above.
                                if (startIndex == last) {
                                    break
                                }
                                startIndex += step
                            }
                        }
                    } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            var found: String? = null
                            for (item in delimiters) {
                                val delimiter = item as String
                                if (q_2.p0(delimiter, 0, sequence, startIndex, delimiter.length, false)) {
                                    found = delimiter
                                    break
                                }
                            }
                            if (found != null) {
                                match = bu.k_2(startIndex, found)
                                break
                            }
                            if (startIndex == last) {
                                break
                            }
                            startIndex += step
                        }
                    }
                }
                // Returns the match position with the delimiter's length, or null. An empty
                // delimiter list never matches and gives null.
                if (match != null) bu.k_2(match.a, match.b.length) else null
            }
            23 -> {
                // The captured function is applied to receiver and its result is cast to j0.b_2;
                // argument is ignored.
                val factory = target as (j0.r) -> Any?
                factory.invoke(receiver as j0.r) as j0.b_2
            }
            24 -> {
                val lambda = target as fg.b_2
                val firstRect = receiver as RectF
                val secondRect = argument as RectF
                val first = g2.j0_2.C(firstRect)
                val second = g2.j0_2.C(secondRect)
                // When lambda.a is 18 the test is first.h(second). Any other value tests whether
                // first.a(), unpacked into two floats from its high and low 32 bits, lies in
                // second's half-open box. For example, x = 5 with second.a = 0 and second.c = 5
                // fails because x < c is false.
                val result: Boolean = when (lambda.a) {
                    18 -> first.h(second)
                    else -> {
                        val center = first.a()
                        val x = java.lang.Float.intBitsToFloat((center shr 32).toInt())
                        val y = java.lang.Float.intBitsToFloat((center and 0xffffffffL).toInt())
                        (x >= second.a) and (x < second.c) and (y >= second.b) and (y < second.d)
                    }
                }
                result
            }
            25 -> {
                val fragment = target as CartFragment
                val productId = fragment.mainViewModel.selectedProductId
                // With no selected product nothing is added and a.a_2.v is called with the
                // message. Either way the branch returns a0_2.a.
                if (productId != null) {
                    val repository = fragment.cartRepository()
                    val callback = ml.d_2(1)
                    (repository as DefaultCartRepository).addProduct(productId, callback)
                } else {
                    a.a_2.v("addItemsToCart: selected product id is null", true)
                }
                a0_2.a
            }
            26 -> {
                val events = target as a3_2
                // The three type checks are independent, so an argument of several of these types
                // gets every matching step. The receiver is unused.
                if (argument is i_2) {
                    // events.B is created on first use and stored back, so later calls append to
                    // the same v.j0_2.
                    var observers = events.B as v.j0_2<Any?>?
                    if (observers == null) {
                        observers = v.j0_2<Any?>()
                        events.B = observers
                    }
                    observers.j(argument)
                    (events.z as p1.e_2).b(argument)
                }
                if (argument is b2_2) {
                    events.h(argument)
                }
                if (argument is v1_2) {
                    argument.e()
                }
                a0_2.a
            }
            27 -> {
                val recomposer = target as z1_2
                val changed = receiver as Set<*>
                var continuation: Any? = null
                // Pending changes are collected and recomposer.w() is read while holding
                // recomposer.b. Nothing happens when recomposer.t.value orders below Idle.
                synchronized(recomposer.b) {
                    if ((recomposer.t.value as w1_2) >= w1_2.Idle) {
                        val pending = recomposer.g
                        if (changed is p1.h_2<*>) {
                            // Visit the occupied slots, reading eight metadata bytes per word.
                            val set = changed.a
                            val elements = set.b
                            val metadata = set.a
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // A word is skipped only when every one of its bytes has the
                                    // high bit set and bit 0 clear. Each byte below 128 marks a
                                    // slot whose element is read at index i * 8 + j.
                                    if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                        // slotCount is 8 for every word before lastIndex and 7 at
                                        // lastIndex, since (i - lastIndex).inv() is negative only
                                        // when i equals lastIndex. For example, lastIndex 2 gives
                                        // 8, 8, then 7, after which the loop ends.
                                        val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until slotCount) {
                                            if ((slot and 0xffL) < 128L) {
                                                val element = elements[(i shl 3) + j]
                                                // An element of type u_2 is queued only when f(1) is
                                                // true; every other element is always queued.
                                                if (element !is u_2 || element.f(1)) {
                                                    pending.a(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changed) {
                                if (element is u_2 && !element.f(1)) {
                                    continue
                                }
                                pending.a(element)
                            }
                        }
                        continuation = recomposer.w()
                    }
                }
                // The continuation is resumed only after the lock has been released.
                if (continuation != null) {
                    (continuation as kx.l_2<Any?>).resumeWith(Result.success(a0_2.a))
                }
                a0_2.a
            }
            28 -> {
                val channel: w_2<Any?> = target as mx.h_2<Any?>
                val changed = receiver as Set<*>
                // The whole changed set is sent once, at the first element that is not u_2 or
                // whose f(4) is true, and the branch then returns. A set with no such element
                // sends nothing.
                if (changed is p1.h_2<*>) {
                    // Visit the occupied slots, reading eight metadata bytes per word.
                    val set = changed.a
                    val elements = set.b
                    val metadata = set.a
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until slotCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is u_2 || element.f(4)) {
                                            channel.i(changed)
                                            return a0_2.a
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return a0_2.a
                }
                val iterable = changed as Iterable<*>
                // An empty collection returns at once. A non-collection iterable falls through to
                // the loop, which likewise sends nothing when it is empty.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return a0_2.a
                }
                for (element in iterable) {
                    if (element is u_2 && !element.f(4)) {
                        continue
                    }
                    channel.i(changed)
                    return a0_2.a
                }
                a0_2.a
            }
            else -> {
                // Every id above 28 lands here. It is one step of a fold that counts the
                // emission's context elements matching those in collector.d, looked up by each
                // element's key.
                val collector = target as ox.r
                var count = receiver as Int
                val element = argument as fu.e_2
                val key = element.key
                val collectElement = collector.d.get(key)
                // For key kx.x_2.b, the emission's job chain is walked up through k1_2.b parents,
                // skipping px.p_2 jobs, until it reaches collectJob or a job of some other type.
                if (key === kx.x_2.b) {
                    val collectJob = collectElement as e1?
                    var emissionJob = element as e1?
                    var emissionParent: e1? = null
                    while (emissionJob != null) {
                        if (emissionJob === collectJob || emissionJob !is px.p_2) {
                            emissionParent = emissionJob
                            break
                        }
                        val handle = k1_2.b.get(emissionJob) as o_2?
                        emissionJob = handle?.parent
                    }
                    // Stopping at any job other than collectJob means the emission came from a
                    // different coroutine, so the step throws.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // count rises only when the collector had a job. A null collectJob with a
                    // matching chain leaves count unchanged.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // A mismatched element sets count to Int.MIN_VALUE, so later increments cannot
                    // bring it back to a plausible value. For example, three more matches give
                    // Int.MIN_VALUE + 3.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
        }
    }
}
