/*
 * Bundles many unrelated one-argument callbacks into a single Function1 whose integer kind picks
 * one branch of invoke. Each branch casts the three captured values and the call argument to the
 * types it expects. The branches cover text-field selection menus, card-brand detection, layout
 * placement, scroll and fling handling, navigation and lifecycle wiring, payment factory calls,
 * order-history list building and text drawing. The secondary constructors fix the kind and put
 * their arguments into the slots that branch reads. Any kind not matched by 0 to 28, negative ones
 * included, falls to the last branch, which applies edit commands.
 */
package app.checkout.ui

import app.checkout.ui.c0_2
import app.checkout.ui.d1
import app.checkout.ui.l1_2
import app.checkout.ui.p1_2
import app.checkout.ui.q1_2
import app.dispatch2.z1_2
import app.install.AnalyticsTracker
import analytics.AnalyticsTrackerImpl
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.core.d2_2
import app.actions.d3_2
import app.actions.n2_2
import com.quarera.core.model.remoteconfig.RemoteConfigDomainModel
import com.quarera.crop_imageview.cropview.CropView
import com.quarera.pelredor.R
import com.stripe.android.core.Logger
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.injection.GooglePayLauncherModule
import com.stripe.android.link.LinkConfiguration
import com.stripe.android.link.model.LinkAccount
import com.stripe.android.link.verification.DefaultLinkInlineInteractor
import com.stripe.android.link.verification.LinkInlineState
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentelement.confirmation.intent.IntentConfirmationModule
import com.stripe.android.payments.core.analytics.ErrorReporter
import com.stripe.android.payments.paymentlauncher.StripePaymentLauncherAssistedFactory
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountEmittersKt
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel
import com.stripe.android.paymentsheet.ui.DefaultAddPaymentMethodInteractor
import com.stripe.android.paymentsheet.verticalmode.BankFormInteractor
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import configdata.RemoteConfigRepositoryImpl
import app.ui.f4_2
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import orderhistory.OrderHistoryState
import orderhistory.OrderSectionTitle
import orderhistory.PastOrderItemContent
import orderhistory.PendingOrderItemContent
import remoteconfig.RemoteConfigInteractor
import result.Resource

/**
 * One-argument function shared by several call sites; [kind] selects the behaviour
 * and [first], [second] and [third] hold the captured values.
 */
class MultiActionLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 8 instance, placing logic, job and scroll scope in the first, second and third
     * slots that branch 8 casts them from.
     */
    constructor(
        logic: c0.x_2,
        state: d3_2,
        job: kx.e1,
        scrollScope: n2_2
    ) : this(logic, job, scrollScope, 8)

    /**
     * Builds a kind 28 instance and reorders its arguments so range lands in first, style in
     * second and the shared matched flag in third, matching the casts in branch 28.
     */
    constructor(
        matched: Ref.BooleanRef,
        range: k3.e_2,
        style: k3.o0_2?
    ) : this(range, style, matched, 28)

    /**
     * Builds a kind 9 instance; the FloatRef holders are mutable, so branch 9's writes to them
     * stay visible to anything else holding the same references.
     */
    constructor(
        previousValue: Ref.FloatRef,
        scrollScope: c0.x1_2,
        velocity: Ref.FloatRef,
        behavior: c0.a0_2
    ) : this(previousValue, scrollScope, velocity, 9)

    /**
     * The suppression covers the casts to generic Function1 and MutableState types, which cannot
     * be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Each branch returns Unit except 6, 14 to 18, 21 to 23 and 28, which return the value of
        // their final call or expression. A kind paired with slots of the wrong types fails at the
        // first cast with a ClassCastException, so callers must keep kind and slot contents in
        // step.
        return when (kind) {
            // Pointer handling for a text field: h is called with the change position and
            // adjustment only when three conditions on the field state hold.
            0 -> {
                val selectionManager = first as z9.o_2
                val adjustment = second as c0_2
                val consumed = third as Ref.BooleanRef
                val change = arg as t2.q_2
                val position = change.c
                val fieldState = selectionManager.d as l1_2
                // The length check keeps an empty text from reaching h; in that case the change is
                // neither consumed nor flagged.
                val handled = if (fieldState.j() && fieldState.m().a.b.length != 0 &&
                    fieldState.d?.d() != null
                ) {
                    selectionManager.h(fieldState.m(), position, false, adjustment)
                    true
                } else {
                    false
                }
                // Consuming the change and setting the shared flag happen together and only in the
                // handled case, so an unhandled change leaves both untouched.
                if (handled) {
                    change.a()
                    consumed.element = true
                }
                Unit
            }

            // Builds a text context menu: a separator, then cut, copy, paste, select-all and
            // autofill entries, each added only when its own test passes, then a closing
            // separator. Each entry's action object is built even when the entry is skipped.
            1 -> {
                val manager = first as l1_2
                val scope = second as kotlinx.coroutines.CoroutineScope
                val context = third as Context
                val menuScope = arg as r0.a_2
                val items = menuScope.a
                val separator = s0.f_2.b
                items.a(separator)

                // Cut needs c to report false for the selection and m_2 to be true; copy below
                // uses the same selection test without the m_2 condition.
                val canCut = !k3.w0_2.c(manager.m().b) && (manager.m_2.value as Boolean)
                val cutAction = a0.s_2(scope, d1(manager, null, 1))
                val cutResources = context.resources
                val cutItem = q1_2(cutAction, null, 0)
                if (canCut) {
                    val label = cutResources.getString(android.R.string.cut)
                    items.a(s0.d_2(s0.e_2.a, label, android.R.attr.actionModeCutDrawable, cutItem))
                }

                val selectionCollapsed = k3.w0_2.c(manager.m().b)
                val copyAction = a0.s_2(scope, d1(manager, null, 2))
                val copyResources = context.resources
                val copyItem = q1_2(copyAction, null, 0)
                if (!selectionCollapsed) {
                    val label = copyResources.getString(android.R.string.copy)
                    items.a(s0.d_2(s0.e_2.b, label, android.R.attr.actionModeCopyDrawable, copyItem))
                }

                // The clip is only read while m_2 is true, so paste never appears when it is
                // false. It also needs a clip whose description carries a text MIME type.
                val clip = if (manager.m_2.value as Boolean) manager.x.value as z1_2? else null
                val canPaste = clip != null && clip.a.description.hasMimeType("text/*")
                val pasteAction = a0.s_2(scope, d1(manager, null, 3))
                val pasteResources = context.resources
                val pasteItem = q1_2(pasteAction, null, 0)
                if (canPaste) {
                    val label = pasteResources.getString(android.R.string.paste)
                    items.a(s0.d_2(s0.e_2.c, label, android.R.attr.actionModePasteDrawable, pasteItem))
                }

                // With a 4-character text, d of the selection returning 4 hides select-all, and
                // returning 2 shows it.
                val canSelectAll = k3.w0_2.d(manager.m().b) != manager.m().a.b.length
                val selectAllClosed = p1_2(manager, 0)
                val selectAllAction = p1_2(manager, 1)
                val selectAllResources = context.resources
                // Only the select-all entry passes a second callback, p1_2 with 0, in the slot the
                // other entries leave null.
                val selectAllItem = q1_2(selectAllAction, selectAllClosed, 0)
                if (canSelectAll) {
                    val label = selectAllResources.getString(android.R.string.selectAll)
                    items.a(
                        s0.d_2(s0.e_2.d, label, android.R.attr.actionModeSelectAllDrawable, selectAllItem)
                    )
                }

                val autofill = p0.y0_2.Autofill
                // Autofill needs c to be true, the opposite of the test cut and copy use, so
                // autofill is never offered together with either of them.
                val canAutofill = (manager.m_2.value as Boolean) && k3.w0_2.c(manager.m().b)
                val autofillAction = p1_2(manager, 2)
                val autofillResources = context.resources
                val autofillItem = q1_2(autofillAction, null, 0)
                if (canAutofill) {
                    val key = autofill.a
                    val label = autofillResources.getString(autofill.b)
                    val icon = autofill.c
                    items.a(s0.d_2(key, label, icon, autofillItem))
                }
                // The closing separator is added however many entries passed, so a menu with no
                // entries still gets two separators.
                items.a(separator)
                Unit
            }

            // Card number entry: resolves the brand from the raw input, stores it in brandState,
            // then hands d only the digits, cut to the length the brand allows.
            2 -> {
                val numberInput = first as mi.j0_2
                val brandState = third as androidx.compose.runtime.MutableState
                val input = arg as String
                // Detect the card brand from the typed number.
                val brand: tk.a_2 = if (hx.q_2.j0(input)) {
                    tk.a_2.Unknown
                } else {
                    // For each candidate in H, the pattern keyed by the input length is tried
                    // first and y is the fallback. Every candidate whose pattern fully matches the
                    // whole input is collected, and a candidate with neither pattern is skipped.
                    val matching = ArrayList<tk.a_2>()
                    for (entry in tk.a_2.H) {
                        val candidate = entry as tk.a_2
                        var pattern = candidate.z.get(input.length) as Pattern?
                        if (pattern == null) {
                            pattern = candidate.y
                        }
                        if (pattern != null) {
                            val matcher = pattern.matcher(input)
                            if (matcher != null && matcher.matches()) {
                                matching.add(candidate)
                            }
                        }
                    }
                    // Only matches with B set are kept as preferred.
                    val preferred = ArrayList<tk.a_2>()
                    for (candidate in matching) {
                        if (candidate.B) {
                            preferred.add(candidate)
                        }
                    }
                    // A brand wins only when exactly one preferred match exists. With zero or
                    // several, a list holding Unknown is used instead, so an input matching two
                    // flagged brands resolves to Unknown.
                    val single: List<tk.a_2>? = if (preferred.size == 1) preferred else null
                    cu.q_2.m0(single ?: pe.b_2.B(tk.a_2.Unknown)) as tk.a_2
                }
                // The brand is written to state and read back, so the length limit below comes
                // from the stored value.
                brandState.value = brand
                val cardBrand = brandState.value as tk.a_2
                // Keep only the digits, up to the brand's maximum length.
                val digits = StringBuilder()
                for (ch in input) {
                    if (Character.isDigit(ch)) {
                        digits.append(ch)
                    }
                }
                val digitsOnly = digits.toString()
                // Non-digits such as spaces are dropped first. For example, "4242 4242 4242 42424"
                // gives 17 digits, and if a returns 16 for them, the first 16 are kept. Math.min
                // stops the cut from running past the string when the limit is larger.
                val trimmed = digitsOnly.substring(0, Math.min(digitsOnly.length, cardBrand.a(digitsOnly)))
                numberInput.d(trimmed)
                Unit
            }

            3 -> {
                val offsetPlaceable = first as x2.i1_2
                val measureScope = second as x2.x0_2
                val mainPlaceable = third as x2.i1_2
                val placementScope = arg as x2.h1_2
                // With offsetPlaceable.a at 50 and m0 of q0_2.a giving 20, 50 > 40 selects spacing
                // b; at 40 or below, c is used.
                val spacing = if (offsetPlaceable.a > measureScope.m0(b1.q0_2.a) * 2) b1.q0_2.b else b1.q0_2.c
                // The main placeable sits at the origin. The second is placed right after the main
                // width plus the spacing in pixels, and raised by half of its b.
                x2.h1_2.k(placementScope, mainPlaceable, 0, 0)
                val mainWidth = mainPlaceable.a
                x2.h1_2.k(
                    placementScope,
                    offsetPlaceable,
                    measureScope.m0(spacing) + mainWidth,
                    -offsetPlaceable.b / 2
                )
                Unit
            }

            4 -> {
                val measureScope = first as x2.x0_2
                val node = second as d2_2
                val placeable = third as x2.i1_2
                val placementScope = arg as x2.h1_2
                // The offset comes from f().c(e.value) when a0() is true, otherwise from j().
                val offset = if (measureScope.a0()) {
                    node.I.f().c(node.I.e.value)
                } else {
                    node.I.j()
                }
                val orientation = node.K
                // The offset is applied only along the node's orientation; the other axis stays 0.
                // Both values pass through su.a_2.H before placement.
                val offsetX = if (orientation == c0.p1_2.Horizontal) offset else 0.0f
                val offsetY = if (orientation == c0.p1_2.Vertical) offset else 0.0f
                x2.h1_2.i(placementScope, placeable, su.a_2.H(offsetX), su.a_2.H(offsetY))
                Unit
            }

            5 -> {
                val bindingProvider = first as Function1<Any?, Any?>
                val fragment = second as Fragment?
                val context = third as Context?
                val view = arg as View
                // The view must carry a binding under binding_reference; the provider is always
                // invoked before the ViewGroup walk.
                bindingProvider.invoke(view.getTag(R.id.binding_reference) as f7.a_2)
                val group = view as? ViewGroup
                if (group != null) {
                    // The fragment's child manager takes precedence. The activity's support
                    // manager is used only when no fragment is given and the context is a
                    // FragmentActivity; otherwise null is passed on.
                    val fragmentManager: FragmentManager? = fragment?.childFragmentManager
                        ?: (context as? FragmentActivity)?.supportFragmentManager
                    b4.l_2.g(group, a0.x_2(fragmentManager, 7))
                }
                Unit
            }

            6 -> {
                val entries = first as x1.o_2
                val entry = second as z5.k_2
                val navigatorState = third as b6.p_2
                // The entry is appended before b6.m runs, so m sees the list that already contains
                // it; its result is returned.
                entries.add(entry)
                b6.m(navigatorState, entry, entries, 0)
            }

            7 -> {
                val item = first as jj.a_2
                val lambda = second as Function1<Any?, Any?>
                val details = third as si.d_2
                val listScope = arg as i0.s_2
                // The three entries are added to the list scope in this order: the item row with
                // its callback, the details row, and a fixed element.
                i0.s_2.c(listScope, v1.b_2(bl.m(0, item, lambda), 109809363, true))
                i0.s_2.c(listScope, v1.b_2(al.h_2(details, 1), -1276443908, true))
                i0.s_2.c(listScope, bl.a_2.a_4)
                Unit
            }

            8 -> {
                val logic = first as c0.x_2
                val job = second as kx.e1
                val scrollScope = third as n2_2
                val floatValue = arg as Float
                // Direction is -1 when K is false, so the request is flipped before dispatch and
                // the consumed amount is flipped back by the same factor. That keeps consumed in
                // the caller's sign.
                val direction = if (logic.K) 1.0f else -1.0f
                val scaled = direction * floatValue
                val orientationState = logic.J
                val offset = orientationState.e(orientationState.h(scaled))
                val target = scrollScope.a
                // The scaled delta is converted through h and e, dispatched through target.c with
                // k, and the result is converted back through e and g.
                val consumed = orientationState.g(orientationState.e(target.c(target.k, offset, 1))) * direction
                // A shortfall in magnitude cancels the job with a message. For example, a request
                // of 100 with 40 consumed cancels it, while exactly 100 does not.
                if (Math.abs(consumed) < Math.abs(floatValue)) {
                    job.g(
                        kx.c0_2.a(
                            "Scroll animation cancelled because scroll was not consumed (" + consumed + " < " +
                                floatValue + ")",
                            null
                        )
                    )
                }
                Unit
            }

            9 -> {
                val previousValue = first as Ref.FloatRef
                val scrollScope = second as c0.x1_2
                val velocity = third as Ref.FloatRef
                val animation = arg as y.i_2
                // Delta is the animation's new value minus the value seen on the previous frame,
                // so each frame dispatches only the increment.
                val delta = (animation.e.value as Number).toFloat() - previousValue.element
                val consumed = scrollScope.a(delta)
                // The previous value and velocity are updated before the check, whatever was
                // consumed, so any later frame measures from this one.
                previousValue.element = (animation.e.value as Number).toFloat()
                velocity.element = (animation.b() as Number).toFloat()
                // If the value moves from 10 to 30, the delta is 20; with 19 consumed, 1 > 0.5
                // calls a() on the animation, while a gap of 0.5 or less lets it continue.
                if (Math.abs(delta - consumed) > 0.5f) {
                    animation.a()
                }
                Unit
            }

            10 -> {
                val tracker = first as g8.g_2
                val yTracker = tracker.c as u2.c_2
                val xTracker = tracker.b as u2.c_2
                val node = second as t2.t_2
                val gestureNode = third as c0.u0_2
                // The pointer change is added to the tracker before velocity is computed, so the
                // last event counts.
                oe.a_2.c(tracker, arg as t2.q_2, 0L)
                // The same maximum is used for both axes. A component that is not above zero, zero
                // and NaN included, makes w2.a_2.c report the message.
                val maximumVelocity = z2.f_2.x(node as t2.e0_2).U.e()
                val maximum = l7.t_2.k(maximumVelocity, maximumVelocity)
                if (!(y3.q_2.b(maximum) > 0.0f) || !(y3.q_2.c(maximum) > 0.0f)) {
                    w2.a_2.c("maximumVelocity should be a positive value. You specified=" + y3.q_2.g(maximum))
                }
                // Each axis tracker computes its own velocity from its component of the maximum.
                val velocity = l7.t_2.k(xTracker.b(y3.q_2.b(maximum)), yTracker.b(y3.q_2.c(maximum)))
                // Both axis trackers and the tracker's a are reset even when no channel exists, so
                // the next gesture starts without old samples.
                cu.m.b0(xTracker.d, null)
                xTracker.e = 0
                cu.m.b0(yTracker.d, null)
                yTracker.e = 0
                tracker.a = 0L
                val channel = gestureNode.O
                if (channel != null) {
                    // NaN components are replaced with 0 before sending, so the channel never
                    // receives NaN; nothing is sent when O is null.
                    val finalVelocity = l7.t_2.k(
                        if (y3.q_2.b(velocity).isNaN()) 0.0f else y3.q_2.b(velocity),
                        if (y3.q_2.c(velocity).isNaN()) 0.0f else y3.q_2.c(velocity)
                    )
                    channel.i(c0.g0_2(finalVelocity))
                }
                Unit
            }

            // The focus call runs first, then the callback with the item, then controller.b with
            // the item and false.
            11 -> {
                val focusManager = first as e2.i_2
                val lambda = second as Function1<Any?, Any?>
                val controller = third as cl.r
                val item = arg as aj.b_2
                e2.i_2.a(focusManager)
                lambda.invoke(item)
                controller.b(item, false)
                Unit
            }

            // After the focus call, the item and options.c are stored as one Pair, so readers of
            // selectionState get both from a single write.
            12 -> {
                val focusManager = first as e2.i_2
                val options = second as cl.i_2
                val selectionState = third as androidx.compose.runtime.MutableState
                val item = arg as jj.a_2
                e2.i_2.a(focusManager)
                val flag = options.c
                selectionState.value = Pair(item, flag)
                Unit
            }

            13 -> {
                val job = first as f4_2
                val indexState = second as androidx.compose.runtime.MutableIntState
                val valueState = third as androidx.compose.runtime.MutableState
                // The index is reset to -1 and the value cleared only when job.d() is false; when
                // it is true, neither state changes.
                if (!job.d()) {
                    (indexState as n1.h1_2).i(-1)
                    valueState.value = null
                }
                Unit
            }

            // Kinds 14 to 18 forward the three captured values and the argument, in slot order, to
            // a payment factory and return its result.
            14 -> GooglePayLauncherModule.a(
                first as Context,
                second as ErrorReporter,
                third as Logger,
                arg as GooglePayEnvironment
            )

            15 -> DefaultLinkInlineInteractor.c(
                first as DefaultLinkInlineInteractor,
                second as LinkAccount,
                third as LinkConfiguration,
                arg as LinkInlineState
            )

            16 -> IntentConfirmationModule.Companion.a(
                first as StripePaymentLauncherAssistedFactory,
                second as Int?,
                third as au.a_2,
                arg as i.d_2
            )

            17 -> USBankAccountEmittersKt.a(
                first as USBankAccountFormViewModel,
                second as i.i_2,
                third as USBankAccountFormArguments,
                arg as n1.i0_2
            )

            18 -> DefaultAddPaymentMethodInteractor.Companion.a(
                first as BaseSheetViewModel,
                second as PaymentMethodMetadata,
                third as BankFormInteractor,
                arg as String
            )

            19 -> {
                val navigator = first as d6.f_2
                val fragment = second as Fragment
                val entry = third as z5.k_2
                val lifecycleOwner = arg as LifecycleOwner?
                val pendingOps = navigator.g
                // A pending operation matches when its Pair's first equals the fragment's tag; a
                // null tag matches pairs whose first is null.
                val isPending = pendingOps.any { (it as Pair<*, *>).first == fragment.tag }
                // The observer is attached only for a non-null owner, with no matching pending
                // operation, and when the view lifecycle's d state is at least CREATED.
                if (lifecycleOwner != null && !isPending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    if ((lifecycle as androidx.lifecycle.g0_2).d.compareTo(androidx.lifecycle.v_2.CREATED) >= 0) {
                        lifecycle.a(navigator.i.invoke(entry) as androidx.lifecycle.e0_2)
                    }
                }
                Unit
            }

            20 -> {
                val state = first as OrderHistoryState
                val lambdaPrintReceipt = second as Function1<Any?, Any?>
                val lambdaReorder = third as Function1<Any?, Any?>
                val listScope = arg as i0.s_2
                val pendingOrders = state.pendingOrders
                val pastOrders = state.pastOrders
                // The pending title row is added only for a non-empty list.
                if (!pendingOrders.isEmpty()) {
                    val title = OrderSectionTitle(R.string.order_history_pending_orders_title)
                    i0.s_2.a(listScope, v1.b_2(title, 1109300910, true))
                }
                // Pending and past sections pass different leading numbers to l_2, f0_2 and g0_2,
                // so each section gets its own keys and content types.
                val pendingKey = com.stripe.android.ui.core.elements.l_2(8)
                val pendingCount = pendingOrders.size
                val pendingKeys = cl.f0_2(2, pendingKey, pendingOrders)
                val pendingContentTypes = cl.g0_2(3, pendingOrders)
                val pendingItem = PendingOrderItemContent(pendingOrders, lambdaPrintReceipt, lambdaReorder, 0)
                val pendingContent = v1.b_2(pendingItem, 2039820996, true)
                val lazyList = listScope as i0.i_2
                // r is called for both sections even when a list is empty, in which case it gets a
                // count of 0.
                lazyList.r(pendingCount, pendingKeys, pendingContentTypes, pendingContent)
                if (!pastOrders.isEmpty()) {
                    val title = OrderSectionTitle(R.string.order_history_past_orders_title)
                    i0.s_2.a(listScope, v1.b_2(title, 1109300910, true))
                }
                val pastKey = com.stripe.android.ui.core.elements.l_2(9)
                val pastCount = pastOrders.size
                val pastKeys = cl.f0_2(3, pastKey, pastOrders)
                val pastContentTypes = cl.g0_2(4, pastOrders)
                // Past rows receive the reorder callback and the whole state; only pending rows
                // get the print-receipt callback.
                val pastItem = PastOrderItemContent(pastOrders, lambdaReorder, state, 0)
                lazyList.r(pastCount, pastKeys, pastContentTypes, v1.b_2(pastItem, 2039820996, true))
                Unit
            }

            21 -> {
                val dispatcher = first as f.s_2
                val lifecycleOwner = second as LifecycleOwner
                val callback = third as g.d_2
                // Kinds 21 and 22 share this shape: register the callback with the dispatcher for
                // the owner, then return a3.x0_2 built from the callback, with 4 here and 5 in
                // kind 22.
                dispatcher.a(lifecycleOwner, callback)
                a3.x0_2(callback, 4)
            }

            22 -> {
                val dispatcher = first as f.s_2
                val lifecycleOwner = second as LifecycleOwner
                val callback = third as g.l_2
                dispatcher.a(lifecycleOwner, callback)
                a3.x0_2(callback, 5)
            }

            23 -> {
                val lifecycleOwner = first as LifecycleOwner
                val keepLiveWhenLifecycleIsDead = second as androidx.compose.runtime.MutableState
                val isRepeatingTaskRunning = third as androidx.compose.runtime.MutableState
                // The observer captures both states. It is added to the owner's lifecycle, and
                // a3.a1_2 is returned holding both owner and observer.
                val lifecycleObserver = androidx.lifecycle.x_2(4, keepLiveWhenLifecycleIsDead, isRepeatingTaskRunning)
                lifecycleOwner.lifecycle.a(lifecycleObserver)
                a3.a1_2(6, lifecycleOwner, lifecycleObserver)
            }

            24 -> {
                val tracker = first as AnalyticsTracker
                val remoteConfig = second as RemoteConfigInteractor
                val activity = third as Activity?
                val link = arg as String
                val noProperties = emptyMap<String, Any?>()
                // Only "terms" and "privacy" are recognised; any other link tracks nothing and
                // yields null. Each recognised link records its event before the URL lookup.
                val url: String? = if (link == "terms") {
                    (tracker as AnalyticsTrackerImpl).trackEvent("ui_checkout_termsOfUseTapped", noProperties)
                    val resource = (remoteConfig.repository as RemoteConfigRepositoryImpl).state.value as Resource?
                    (resource?.data() as RemoteConfigDomainModel?)?.termsOfUseUrl
                } else if (link == "privacy") {
                    (tracker as AnalyticsTrackerImpl).trackEvent("ui_checkout_privacyPolicyTapped", noProperties)
                    val resource = (remoteConfig.repository as RemoteConfigRepositoryImpl).state.value as Resource?
                    (resource?.data() as RemoteConfigDomainModel?)?.privacyPolicyUrl
                } else {
                    null
                }
                // When the config state holds no resource or no data, the URL is null and nothing
                // opens, though the event has already been tracked. A null activity also prevents
                // opening.
                if (url != null && activity != null) {
                    com.bumptech.glide.d_2.y(activity, url)
                }
                Unit
            }

            25 -> {
                val onCropChanged = first as kotlin.jvm.functions.Function3?
                val cropResult = second as rj.f_2
                val view = third as CropView
                val change = arg as rj.c_2
                // The view's image state is read at call time; a null callback makes this a no-op.
                onCropChanged?.invoke(cropResult, view.imageState, change)
                Unit
            }

            26 -> {
                val onValueChange = first as Function1<Any?, Any?>
                val valueState = second as androidx.compose.runtime.MutableState
                val textState = third as androidx.compose.runtime.MutableState
                val newValue = arg as p3.v_2
                // The full new value is always stored.
                valueState.value = newValue
                // The comparison must run before textState is overwritten. An update whose a.b
                // equals the stored text, such as "ab" to "ab", does not call onValueChange.
                val unchanged = (textState.value as String?) == newValue.a.b
                val text = newValue.a
                textState.value = text.b
                if (!unchanged) {
                    onValueChange.invoke(text.b)
                }
                Unit
            }

            27 -> {
                val fieldState = first as p0.t0_2
                val composition = (second as p3.v_2).b
                val offsetMapping = third as p3.p_2
                val drawScope = arg as i2.d_2
                // Nothing is drawn until d() returns a layout result.
                val layoutResult = fieldState.d()
                if (layoutResult != null) {
                    val canvas = drawScope.e0().l()
                    val selectionPreview = (fieldState.A.value as k3.w0_2).a
                    val deletionPreview = (fieldState.B.value as k3.w0_2).a
                    val textLayout = layoutResult.a
                    val layoutInput = textLayout.a
                    val paragraph = textLayout.b
                    val highlightPaint = fieldState.y
                    val selectionColor = fieldState.z
                    // Highlight the first non-empty range among the previews and the composition.
                    if (!k3.w0_2.c(selectionPreview)) {
                        // Offsets go through originalToTransformed, and no highlight is drawn when
                        // the mapped start equals the end.
                        highlightPaint.M(selectionColor)
                        val start = offsetMapping.originalToTransformed(k3.w0_2.f(selectionPreview))
                        val end = offsetMapping.originalToTransformed(k3.w0_2.e(selectionPreview))
                        if (start != end) {
                            canvas.o(textLayout.h(start, end), highlightPaint)
                        }
                    } else if (!k3.w0_2.c(deletionPreview)) {
                        // The deletion highlight uses the style's text colour unless it equals
                        // 16L, in which case g2.r.b is used. Its d is scaled by 0.2, so a d of 1.0
                        // becomes 0.2.
                        val textColor = layoutInput.b.b()
                        val color = if (textColor != 16L) textColor else g2.r.b
                        highlightPaint.M(g2.r.b(color, g2.r.d(color) * 0.2f))
                        val start = offsetMapping.originalToTransformed(k3.w0_2.f(deletionPreview))
                        val end = offsetMapping.originalToTransformed(k3.w0_2.e(deletionPreview))
                        if (start != end) {
                            canvas.o(textLayout.h(start, end), highlightPaint)
                        }
                    } else if (!k3.w0_2.c(composition)) {
                        highlightPaint.M(selectionColor)
                        val start = offsetMapping.originalToTransformed(k3.w0_2.f(composition))
                        val end = offsetMapping.originalToTransformed(k3.w0_2.e(composition))
                        if (start != end) {
                            canvas.o(textLayout.h(start, end), highlightPaint)
                        }
                    }
                    // size holds two 32-bit ints. The upper one is compared with paragraph.d and
                    // the lower one with paragraph.e. Clipping also happens when paragraph.c is
                    // true, but never when f is 3.
                    val size = textLayout.c
                    // Clip to the layout bounds when the text overflows and is not drawn as visible overflow.
                    val needClipping = ((size shr 32).toInt() < paragraph.d || paragraph.c ||
                        (size and 0xffffffffL).toInt() < paragraph.e) && layoutInput.f != 3
                    if (needClipping) {
                        // The bounds value repacks the two ints as float bits in the same halves.
                        // For example, an upper 200 and lower 50 become the bits of 200.0f and
                        // 50.0f.
                        val bounds = ff.t1_2.f(
                            0L,
                            (java.lang.Float.floatToRawIntBits((size shr 32).toInt().toFloat()).toLong() shl 32) or
                                (java.lang.Float.floatToRawIntBits((size and 0xffffffffL).toInt().toFloat()).toLong() and
                                    0xffffffffL)
                        )
                        canvas.h()
                        g2.p_2.s(canvas, bounds)
                    }
                    val spanStyle = layoutInput.b.a
                    val decorationValue = spanStyle.m
                    val foreground = spanStyle.a
                    // Null decoration, shadow and draw style are replaced with defaults before
                    // drawing.
                    val decoration = decorationValue ?: v3.l_2.b
                    val shadowValue = spanStyle.n_2
                    val shadow = shadowValue ?: g2.m0_2.d
                    val drawStyleValue = spanStyle.p
                    val drawStyle = drawStyleValue ?: i2.g_2.a
                    try {
                        val brush = foreground.c()
                        val unspecified = v3.n.a
                        // A foreground with a brush is drawn with it. Foreground equal to the
                        // unspecified instance uses 1.0 in place of a() in the brush path, and
                        // g2.r.b in place of b() in the colour path.
                        if (brush != null) {
                            k3.x_2.j(
                                paragraph,
                                canvas,
                                brush,
                                if (foreground !== unspecified) foreground.a() else 1.0f,
                                shadow,
                                decoration,
                                drawStyle
                            )
                        } else {
                            val color = if (foreground !== unspecified) foreground.b() else g2.r.b
                            k3.x_2.i(paragraph, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        // canvas.r() runs only when needClipping, pairing with the earlier h(),
                        // and runs in finally so it happens even if drawing throws.
                        if (needClipping) {
                            canvas.r()
                        }
                    }
                }
                Unit
            }

            28 -> {
                val matched = third as Ref.BooleanRef
                val original = first as k3.e_2
                val style = second as k3.o0_2?
                val range = arg as k3.e_2
                // Replace the style of a range that repeats the original one's bounds.
                val result = if (matched.element) {
                    // Across successive calls, matched tells whether the previous range equalled
                    // the original.
                    val item = range.a
                    val end = range.c
                    val start = range.b
                    // Only a k3.o0_2 item with exactly the original's start and end is replaced,
                    // using style or a default k3.o0_2 when style is null.
                    if (item is k3.o0_2 && start == original.b && end == original.c) {
                        val replacement = style ?: k3.o0_2(
                            0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, 65535
                        )
                        k3.e_2(replacement, start, end)
                    } else {
                        range
                    }
                } else {
                    range
                }
                // The flag is updated after the result is chosen, so it affects only the next
                // call. In the sequence original, then a same-bounds o0_2 range, the second is
                // replaced; a range with other bounds is returned unchanged.
                matched.element = original == range
                result
            }

            else -> {
                // Reached for every kind not listed above.
                val editProcessor = first as t7.e_2
                val lambda = second as Function1<Any?, Any?>
                val sessionRef = third as Ref.ObjectRef<*>
                val commands = arg as List<*>
                // The session is read from the shared reference on each call, so a session set or
                // cleared later is picked up.
                val session = sessionRef.element as p3.a0_2?
                val newValue = editProcessor.d(commands)
                // The processed value goes to the session only when one exists, but the callback
                // is invoked with it every time.
                session?.a(null, newValue)
                lambda.invoke(newValue)
                Unit
            }
        }
    }
}
