/*
 * Draws one of five Compose contents from a single Function3 class, chosen by classType. 0 draws
 * the card-number input, 1 passes padding and three captured values to com.bumptech.glide.c_2.e, 2
 * calls oe.a_2.b with a SheetActionLambda callback, and 3 lays out the order-progress card. Any
 * other value, including the 4 set by the secondary constructor, draws the email input with an
 * optional suggestion surface. The four untyped fields are cast on every call, so their runtime
 * types must match the chosen classType. Each body caches its callbacks through composer.L and
 * composer.i0, and calls composer.R instead of drawing when composer.O returns false.
 */
@file:Suppress("UNCHECKED_CAST")

package app.checkout

import androidx.compose.foundation.layout.LayoutWeightElement
import card.CardBrand
import card.CardNumberFormatter
import card.LongCardNumberTransformation
import card.ShortCardNumberTransformation
import card.StandardCardNumberTransformation
import com.google.android.gms.internal.measurement.a4_2
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import customer.CustomerInfoUiState
import customer.CustomerInfoViewModel
import field.InputField
import field.InputFieldState
import field.InputFieldStateLambda
import gallery.SheetActionLambda
import progress.OrderProgressUiState
import progress.SharedLambda
import status.OrderStatus
import suggestion.EmailSuggestionLambda
import timeformat.formatPickupTime

/**
 * The four fields carry a different meaning in each branch of invoke. For example, arguments is
 * the CardNumberFormatter for 0, the CoroutineScope for 2, the progress State for 3 and the
 * CustomerInfoViewModel for the email branch. A field whose runtime type does not match its
 * classType fails with ClassCastException on the first invoke, not at construction.
 */
class ComposeContentLambda(
    val arguments: Any?,
    val variables: Any?,
    val types: Any?,
    val arguments3: Any?,
    val classType: Int
) : kotlin.jvm.functions.Function3 {

    /**
     * Reorders its parameters into the primary constructor's order, putting the view model in
     * arguments, and fixes classType to 4. Since no branch matches 4, these instances always take
     * the else branch of invoke.
     */
    constructor(
        variables: InputFieldState,
        types: e2.i_2,
        arguments3: androidx.compose.runtime.MutableState,
        arguments: CustomerInfoViewModel
    ) : this(arguments, variables, types, arguments3, 4)

    /**
     * The receiver is read only by branch 1, where it is the padding value; the other branches
     * ignore it. composerObject must be a ComposerImpl and changedObject an Int in every branch.
     * Every path returns Unit.
     */
    override fun invoke(receiver: Any?, composerObject: Any?, changedObject: Any?): Any {
        val modifier = z1.n.b
        // Compared by identity against composer.L() results; a match means no value has been
        // stored at that slot yet, so the branch builds one and hands it to composer.i0.
        val empty = androidx.compose.runtime.Composer.Empty
        when (classType) {
            0 -> {
                var brandTint: g2.r? = null
                val cardFormatter = arguments as CardNumberFormatter
                val cardNumberState = variables as InputFieldState
                val focusManager = types as e2.i_2
                val cardBrandState: androidx.compose.runtime.State = arguments3 as androidx.compose.runtime.MutableState
                val changed = changedObject as Int
                val composer = composerObject as androidx.compose.runtime.ComposerImpl
                // The second argument is false only when the masked bits equal 16. For example,
                // changed = 0x10 gives false and changed = 0x11 gives true. The whole field is
                // drawn only when composer.O returns true.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    var semanticsBlock = composer.L()
                    // No key is checked here, so a0.w_2(8) is built only on the first pass, while
                    // L returns Composer.Empty. Later passes reuse the stored lambda.
                    if (semanticsBlock === empty) {
                        semanticsBlock = a0.w_2(8)
                        composer.i0(semanticsBlock)
                    }
                    val fieldModifier = h3.m.a(fillWidth, false, semanticsBlock as (Any?) -> Unit)
                    val placeholder = nc.c_2.T(composer, R.string.checkout_payment_method_card_number_placeholder)
                    val keyboardOptions = p0.s0_2(0, 8, 6, 115)
                    val brandIcon = oc.c_2.T((cardBrandState.value as CardBrand).icon, composer, 6)
                    val whiteColor = g2.r(g2.r.l)
                    // brandTint stays null for CardBrand.Unknown, which makes the elvis below fall
                    // back to the fixed color from g2.j0_2.d. Any known brand gets the white
                    // color's value instead.
                    if (cardBrandState.value as CardBrand !== CardBrand.Unknown) {
                        brandTint = whiteColor
                    }
                    val tint = brandTint?.a ?: g2.j0_2.d(4280625975L)
                    val number = cardNumberState.text
                    val cardBrand = cardBrandState.value as CardBrand
                    // Recomputed on every pass from the current brand and the current text. The
                    // digit grouping therefore follows whatever maxLength reports for what has
                    // been typed so far.
                    val maxLength = cardBrand.maxLength(number)
                    // 14 and 15 digit numbers, 19 digit numbers and all others are grouped differently
                    val transformation: p3.d0_2 = if (maxLength != 14 && maxLength != 15) {
                        if (maxLength != 19) StandardCardNumberTransformation() else LongCardNumberTransformation()
                    } else {
                        ShortCardNumberTransformation()
                    }
                    val focusChanged = composer.i(focusManager)
                    var moveFocus = composer.L()
                    // The focus lambda is rebuilt when composer.i reports focusManager as changed,
                    // or when nothing is stored yet. Otherwise the earlier FocusManagerLambda
                    // instance is reused.
                    if (focusChanged || moveFocus === empty) {
                        moveFocus = FocusManagerLambda(focusManager, 0)
                        composer.i0(moveFocus)
                    }
                    val focusAction = moveFocus as (Any?) -> Unit
                    // The same lambda fills all six slots of p0.r0_2, so every keyboard action
                    // runs the same focus callback.
                    val keyboardActions = p0.r0_2(focusAction, focusAction, focusAction, focusAction, focusAction, focusAction)
                    val stateChanged = composer.i(cardNumberState)
                    var onValueChange = composer.L()
                    // Keyed on cardNumberState alone. A stored lambda keeps the formatter and
                    // brand state it captured when built until cardNumberState changes.
                    if (stateChanged || onValueChange === empty) {
                        onValueChange = a1.h0_2(cardNumberState, cardFormatter, cardBrandState, 2)
                        composer.i0(onValueChange)
                    }
                    InputField(
                        fieldModifier, false, cardNumberState, null, false, placeholder, brandIcon, true, tint, 0L,
                        keyboardOptions, keyboardActions, null, onValueChange as (Any?) -> Unit, transformation,
                        composer, 12582912, 6, 4634
                    )
                } else {
                    // Reached when composer.O returns false; no field is drawn on this pass.
                    composer.R()
                }
                return Unit
            }
            1 -> {
                val navigator = arguments as z5.a0_2
                val contentModel = variables as cp.i_2
                val contentHandler = types as hq.f_2
                val callback = arguments3 as kotlin.jvm.functions.Function0
                val paddingValues = receiver as g0.s0_2
                var changed = changedObject as Int
                // Adds a bit only when the low bits masked by 6 are clear. Worked example: changed
                // = 0 becomes 4 if composer.g(paddingValues) returns true, or 2 otherwise. When
                // the caller already set either bit, changed is left as is.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composerObject as androidx.compose.runtime.ComposerImpl).g(paddingValues)) 4 else 2
                }
                val composer = composerObject as androidx.compose.runtime.ComposerImpl
                // Same test as the other branches but with mask 0x13 and target 18. Because this
                // branch also carries the padding bits added above, it uses its own mask.
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    // The flags are shifted so the padding bits line up with the padding's
                    // position in the call. Worked example: changed = 4 gives 4 shl 6 = 0x100,
                    // which survives the 0x380 mask; changed = 2 gives 0x80.
                    com.bumptech.glide.c_2.e(
                        null, navigator, paddingValues, contentModel, contentHandler, callback, composer,
                        changed shl 6 and 0x380
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
            2 -> {
                val coroutineScope = arguments as kotlinx.coroutines.CoroutineScope
                val sheetState = variables as i1.f4_2
                val fragment = types as TabGalleryFragment
                val visibilityState = arguments3 as androidx.compose.runtime.MutableState
                val changed = changedObject as Int
                val composer = composerObject as androidx.compose.runtime.ComposerImpl
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // Kotlin's infix or on Booleans does not short-circuit, so all three checks
                    // run on every pass. visibilityState is captured by the lambda but is not part
                    // of this key.
                    val dependenciesChanged = composer.i(coroutineScope) or composer.g(sheetState) or composer.i(fragment)
                    var onAction = composer.L()
                    if (dependenciesChanged || onAction === empty) {
                        onAction = SheetActionLambda(coroutineScope, fragment, sheetState, visibilityState, 11)
                        composer.i0(onAction)
                    }
                    // Only the cached onAction is passed; the four captured values reach oe.a_2.b
                    // solely through that lambda.
                    oe.a_2.b(null, onAction as (Any?) -> Unit, composer, 0)
                } else {
                    composer.R()
                }
                return Unit
            }
            3 -> {
                val progressState = arguments as androidx.compose.runtime.State
                val orderProgress = variables as OrderProgressUiState
                val iconAnimationState = types as androidx.compose.runtime.State
                val imageRotations = arguments3 as List<*>
                val changed = changedObject as Int
                val composer = composerObject as androidx.compose.runtime.ComposerImpl
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // Builds the card as nested layout nodes: an outer row, a weighted column
                    // inside it holding a header row, the progress bar and a status row, and a
                    // trailing element added at 387. Every node is opened with composer.b0 and
                    // later matched by a composer.q(true).
                    val cardContentModifier = androidx.compose.foundation.layout.a_2.m(
                        t7.f_2.t(composer).h, t7.f_2.t(composer).i, modifier
                    )
                    val centerVertically = z1.c_2.E
                    val outerRowPolicy = g0.x0_2.a(g0.i_2.g(t7.f_2.t(composer).h), centerVertically, composer, 48)
                    val outerRowHash = composer.T.hashCode()
                    val outerRowLocals = composer.m()
                    val outerRowModifier = z1.a_2.c(composer, cardContentModifier)
                    val nodeConstructor = z2.j_2.b
                    composer.b0()
                    // Uses the node constructor when composer.S is true and composer.l0 otherwise.
                    // The same two-way step repeats for every node below.
                    if (composer.S) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    val setMeasurePolicy = z2.j_2.f
                    n1.b_2.C(outerRowPolicy, composer, setMeasurePolicy)
                    val setLocals = z2.j_2.e
                    n1.b_2.C(outerRowLocals, composer, setLocals)
                    val setHash = z2.j_2.g
                    // The hash setter runs only when composer.S is true or the stored value
                    // differs from outerRowHash. The same guard is used for every node below.
                    if (composer.S || composer.L() != outerRowHash) {
                        v.d0_2.t(outerRowHash, composer, outerRowHash, setHash)
                    }
                    val setModifier = z2.j_2.d
                    n1.b_2.C(outerRowModifier, composer, setModifier)
                    if (!(1.0f > 0.0)) {
                        h0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill true lets this column take the row's width left over
                    // after the trailing element at 387.
                    val columnWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val verticalTop = g0.i_2.c
                    val alignStart = z1.c_2.G
                    val columnPolicy = g0.s_2.a(verticalTop, alignStart, composer, 0)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnModifier = z1.a_2.c(composer, columnWeight)
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    n1.b_2.C(columnPolicy, composer, setMeasurePolicy)
                    n1.b_2.C(columnLocals, composer, setLocals)
                    if (composer.S || composer.L() != columnHash) {
                        v.d0_2.t(columnHash, composer, columnHash, setHash)
                    }
                    n1.b_2.C(columnModifier, composer, setModifier)
                    val headerWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val headerRowPolicy = g0.x0_2.a(g0.i_2.g(t7.f_2.t(composer).d), centerVertically, composer, 48)
                    val headerRowHash = composer.T.hashCode()
                    val headerRowLocals = composer.m()
                    val headerRowModifier = z1.a_2.c(composer, headerWidth)
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    n1.b_2.C(headerRowPolicy, composer, setMeasurePolicy)
                    n1.b_2.C(headerRowLocals, composer, setLocals)
                    if (composer.S || composer.L() != headerRowHash) {
                        v.d0_2.t(headerRowHash, composer, headerRowHash, setHash)
                    }
                    n1.b_2.C(headerRowModifier, composer, setModifier)
                    if (!(1.0f > 0.0)) {
                        h0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Gives the title and pickup text column the header row's remaining width
                    // beside the image box added below.
                    val textWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val textColumnPolicy = g0.s_2.a(g0.i_2.g(t7.f_2.t(composer).a), alignStart, composer, 0)
                    val textColumnHash = composer.T.hashCode()
                    val textColumnLocals = composer.m()
                    val textColumnModifier = z1.a_2.c(composer, textWeight)
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    n1.b_2.C(textColumnPolicy, composer, setMeasurePolicy)
                    n1.b_2.C(textColumnLocals, composer, setLocals)
                    if (composer.S || composer.L() != textColumnHash) {
                        v.d0_2.t(textColumnHash, composer, textColumnHash, setHash)
                    }
                    n1.b_2.C(textColumnModifier, composer, setModifier)
                    val currentStatus = orderProgress.currentStatus
                    val statuses = orderProgress.statuses
                    val title = nc.c_2.T(composer, currentStatus.titleRes)
                    val bold = o3.s_2.H
                    i1.z5_2.b(
                        title, null, 0L, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 196608, 0, 131038
                    )
                    // Each branch of the null check opens exactly one group with its own key, and
                    // 265 closes it. The group count therefore matches whether or not a pickup
                    // time exists.
                    composer.X(292594002)
                    val builder = k3.d_2()
                    builder.b(nc.c_2.T(composer, R.string.order_progress_estimated_pickup_time))
                    val pickupTime: Number? = orderProgress.estimatedPickupTime
                    // With no pickup time, the annotated text holds only the label string.
                    if (pickupTime == null) {
                        composer.X(-2076889006)
                    } else {
                        composer.X(-2076889005)
                        val pickupMillis = pickupTime.toLong()
                        // The pushed style index is kept so the finally block can pass it back to
                        // builder.e. This covers the case where formatPickupTime throws, so the
                        // push never stays open.
                        val styleIndex = builder.f(
                            k3.o0_2(
                                t7.f_2.p(composer).g, 0L, bold, null, null, null, null, 0L, null, null, null,
                                0L, null, null, 65530
                            )
                        )
                        try {
                            // The leading space separates the time from the label appended just
                            // before it. The time is formatted from the millisecond value in
                            // orderProgress.timeZone.
                            builder.b(" " + formatPickupTime(pickupMillis, orderProgress.timeZone))
                        } finally {
                            builder.e(styleIndex)
                        }
                    }
                    composer.q(false)
                    val pickupText = builder.g()
                    composer.q(false)
                    val bodyStyle = t7.f_2.u(composer).b
                    i1.z5_2.c(
                        pickupText, null, t7.f_2.p(composer).l, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        bodyStyle, composer, 0, 0, 131066
                    )
                    // Matches the b0 of the text column opened at 224.
                    composer.q(true)
                    // The box is sized through d_2.m with 48. It takes a float read from
                    // iconAnimationState on every pass, so a new state value changes what is
                    // passed here.
                    val imageBoxModifier = nc.c_2.Q(
                        androidx.compose.foundation.layout.d_2.m(modifier, 48),
                        (iconAnimationState.value as Number).toFloat()
                    )
                    val boxPolicy = g0.n.d(z1.c_2.a, false)
                    val boxHash = composer.T.hashCode()
                    val boxLocals = composer.m()
                    val boxModifier = z1.a_2.c(composer, imageBoxModifier)
                    composer.b0()
                    if (composer.S) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    n1.b_2.C(boxPolicy, composer, setMeasurePolicy)
                    n1.b_2.C(boxLocals, composer, setLocals)
                    if (composer.S || composer.L() != boxHash) {
                        v.d0_2.t(boxHash, composer, boxHash, setHash)
                    }
                    n1.b_2.C(boxModifier, composer, setModifier)
                    composer.X(2106221240)
                    val imageUrls = orderProgress.imageUrls
                    // Each url uses the entry at the same index in imageRotations. imageRotations
                    // must therefore have at least as many entries as imageUrls, or the lookup
                    // throws IndexOutOfBoundsException. Every url must also be a String.
                    imageUrls.mapIndexed { index, url ->
                        y7.k_2.a(
                            url as String, null,
                            lp.d_2.o(
                                my.k_2.Q(modifier, (imageRotations[index] as Number).toFloat()),
                                (composer.k(oi.k_2.a) as oi.j_2).c
                            ),
                            x2.o_2.a, null, composer, 1572912, 1976
                        )
                    }
                    composer.q(false)
                    // These two calls close the image box and then the header row, in the reverse
                    // order of their b0 calls.
                    composer.q(true)
                    composer.q(true)
                    val spacingLocal = oi.n.a
                    val barModifier = androidx.compose.foundation.layout.d_2.e(
                        hh.c_2.o(modifier, (composer.k(spacingLocal) as oi.l_2).f, composer, modifier, 1.0f),
                        (composer.k(oi.f_2.a) as oi.e_2).c
                    )
                    val colorsLocal = oi.d_2.a
                    val barBackground = androidx.compose.foundation.a_2.b(
                        barModifier, (composer.k(colorsLocal) as oi.c_2).u, (composer.k(oi.k_2.a) as oi.j_2).k
                    )
                    val barColor = (composer.k(colorsLocal) as oi.c_2).g
                    val trackColor = g2.r.k
                    val gapSize = 0f
                    val progressChanged = composer.g(progressState)
                    var progress = composer.L()
                    // The progress lambda is rebuilt when composer.g reports progressState as
                    // changed. The bar receives it as a Function0, so it reads the progress state
                    // through the lambda rather than a value fixed here.
                    if (progressChanged || progress === empty) {
                        progress = a1.r0_2(progressState, 6)
                        composer.i0(progress)
                    }
                    val currentProgress = progress as kotlin.jvm.functions.Function0
                    var drawStopIndicator = composer.L()
                    // No key is checked, so SharedLambda(3) is created once and reused on every
                    // later pass.
                    if (drawStopIndicator === empty) {
                        drawStopIndicator = SharedLambda(3)
                        composer.i0(drawStopIndicator)
                    }
                    // Receives the progress lambda and modifier with the themed bar and track
                    // colors, a zero gap and the cached SharedLambda(3) block.
                    i1.m3_2.b(
                        currentProgress, barBackground, barColor, trackColor, 1, gapSize,
                        drawStopIndicator as (Any?) -> Unit, composer, 1772544, 0
                    )
                    val statusRowModifier = hh.c_2.o(
                        modifier, (composer.k(spacingLocal) as oi.l_2).c, composer, modifier, 1.0f
                    )
                    val statusRowPolicy = g0.x0_2.a(g0.i_2.a, z1.c_2.D, composer, 0)
                    val statusRowHash = composer.T.hashCode()
                    val statusRowLocals = composer.m()
                    val statusRowMaterialized = z1.a_2.c(composer, statusRowModifier)
                    val statusRowConstructor = z2.j_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.l(statusRowConstructor)
                    } else {
                        composer.l0()
                    }
                    n1.b_2.C(statusRowPolicy, composer, z2.j_2.f)
                    n1.b_2.C(statusRowLocals, composer, z2.j_2.e)
                    val setStatusRowHash = z2.j_2.g
                    if (composer.S || composer.L() != statusRowHash) {
                        v.d0_2.t(statusRowHash, composer, statusRowHash, setStatusRowHash)
                    }
                    n1.b_2.C(statusRowMaterialized, composer, z2.j_2.d)
                    composer.X(1475000429)
                    // Worked example with three statuses: index 0 gets 5, index 2 gets 6 and index
                    // 1 gets 3. With a single status, index 0 is also the last index, and the
                    // first test wins, giving 5. An empty list draws no labels.
                    statuses.mapIndexed { index, status: OrderStatus ->
                        // first label is aligned to the start, last one to the end, others centered
                        val textAlign = if (index == 0) 5 else if (index == statuses.lastIndex) 6 else 3
                        if (!(1.0f > 0.0)) {
                            h0.a_2.a("invalid weight; must be greater than zero")
                        }
                        // Every label gets weight 1, so the labels split the status row's width
                        // equally.
                        val labelWeight = LayoutWeightElement(1.0f, true)
                        val label = nc.c_2.T(composer, status.labelRes)
                        val labelStyle = (composer.k(oi.p_2.a) as oi.o_2).b
                        val labelColor: Long
                        // Uses identity to compare with currentStatus, so only the very same
                        // instance is treated as current. That label gets color b and the H
                        // weight, the same weight as the title. All other labels get color l and
                        // G.
                        if (status === currentStatus) {
                            composer.X(1249564089)
                            labelColor = (composer.k(oi.d_2.a) as oi.c_2).b
                            composer.q(false)
                        } else {
                            composer.X(1249565918)
                            labelColor = (composer.k(oi.d_2.a) as oi.c_2).l
                            composer.q(false)
                        }
                        i1.z5_2.b(
                            label, labelWeight, labelColor, 0L, null,
                            if (status === currentStatus) o3.s_2.H else o3.s_2.G, null, 0L, null,
                            v3.k_2(textAlign), 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 64984
                        )
                    }
                    composer.q(false)
                    // Closes the status row and then the weighted column, so the element drawn at
                    // 387 sits directly in the outer row.
                    composer.q(true)
                    composer.q(true)
                    i1.p1_2.b(a4_2.A(), a4_2.A().a, null, (composer.k(oi.d_2.a) as oi.c_2).b, composer, 0, 4)
                    // Matches the b0 of the outer row opened at 161 and ends the card.
                    composer.q(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            else -> {
                val emailState = variables as InputFieldState
                val focusManager = types as e2.i_2
                val uiState: androidx.compose.runtime.State = arguments3 as androidx.compose.runtime.MutableState
                val viewModel = arguments as CustomerInfoViewModel
                val changed = changedObject as Int
                val composer = composerObject as androidx.compose.runtime.ComposerImpl
                // Same guard as branch 0; when composer.O returns false, the field and suggestion
                // are skipped and composer.R runs.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val fillWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    var semanticsBlock = composer.L()
                    if (semanticsBlock === empty) {
                        // Cached once with no key, like the semantics block in branch 0.
                        semanticsBlock = SharedLambda(13)
                        composer.i0(semanticsBlock)
                    }
                    val fieldModifier = h3.m.a(fillWidth, false, semanticsBlock as (Any?) -> Unit)
                    val placeholder = nc.c_2.T(composer, R.string.checkout_customer_info_email_placeholder)
                    val keyboardOptions = p0.s0_2(0, 6, 7, 115)
                    val focusChanged = composer.i(focusManager)
                    var moveFocus = composer.L()
                    if (focusChanged || moveFocus === empty) {
                        // Same caching as branch 0, but built with tag 7 instead of 0, so this
                        // field gets a different FocusManagerLambda.
                        moveFocus = FocusManagerLambda(focusManager, 7)
                        composer.i0(moveFocus)
                    }
                    val focusAction = moveFocus as (Any?) -> Unit
                    val keyboardActions = p0.r0_2(focusAction, focusAction, focusAction, focusAction, focusAction, focusAction)
                    val stateChanged = composer.i(emailState)
                    var onValueChange = composer.L()
                    if (stateChanged || onValueChange === empty) {
                        // Rebuilt only when emailState changes; the lambda captures nothing else.
                        onValueChange = InputFieldStateLambda(emailState, 1)
                        composer.i0(onValueChange)
                    }
                    // Unlike the card field, no icon and no visual transformation are passed, and
                    // the boolean in the eighth position is false.
                    InputField(
                        fieldModifier, false, emailState, null, false, placeholder, null, false, 0L, 0L,
                        keyboardOptions, keyboardActions, null, onValueChange as (Any?) -> Unit, null,
                        composer, 0, 6, 21466
                    )
                    // Read from uiState on every pass. A null suggestion still opens a group with
                    // its own key, so 450 closes a group on both paths.
                    val emailSuggestion = (uiState.value as CustomerInfoUiState).emailSuggestion
                    if (emailSuggestion == null) {
                        composer.X(83122817)
                    } else {
                        composer.X(83122818)
                        // Adds 16 of padding through a_2.n before the cached draw block
                        // SharedLambda(14) is applied.
                        val paddedModifier = androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, 16, 1)
                        var drawBlock = composer.L()
                        if (drawBlock === empty) {
                            drawBlock = SharedLambda(14)
                            composer.i0(drawBlock)
                        }
                        val suggestionModifier = androidx.compose.ui.draw.a_2.c(paddedModifier, drawBlock as (Any?) -> Unit)
                        val shape = o0.j_2.a(8)
                        val elevation = i1.o3_2.n(6, 62)
                        // The surface content is built through v1.c_2.e around an
                        // EmailSuggestionLambda. That lambda captures the email state, the current
                        // suggestion and the view model, and it is created anew on each pass that
                        // has a suggestion.
                        i1.o3_2.d(
                            suggestionModifier, shape, i1.o3_2.m(g2.r.f, 0L, composer, 6, 14), elevation,
                            v1.c_2.e(-797805977, EmailSuggestionLambda(emailState, emailSuggestion, viewModel, 7), composer),
                            composer, 196608
                        )
                    }
                    composer.q(false)
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
