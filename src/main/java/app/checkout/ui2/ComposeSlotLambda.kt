/*
 * Packs nine Compose UI bodies behind one three-argument function object, chosen by caseIndex. Its
 * three captured values take case-specific types and are cast only when invoke runs. Cases 0, 3,
 * 4, 5, 7 and the else branch run their body only when composer.O returns true and call
 * composer.R() otherwise; cases 2 and 6 have no such gate. Callbacks handed to child composables
 * follow one pattern: a change check over their captured values, or Composer.Empty from
 * composer.L(), leads to a fresh object passed to composer.i0, else the object from composer.L()
 * is reused. Case 1 instead forwards all six values to PaymentSheetScreenKt.j.
 */
package app.checkout.ui2

import app.dispatch.l2_2
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.DispatchTask
import app.cart5.MiniGalleryKt
import app.checkout.thankyou.ThankYouScreenKt
import app.checkout.ui.MultiActionLambda
import checkout2.CheckoutInputDomainModel
import app.checkout2.EmailInputModel
import photos.ImageUiModel
import app.ui.contextmenu.IndexedAction
import app.core.ItemStateModel
import app.checkout.KeyboardActionLambda
import app.core.StringTransformer
import app.home.components.CustomizableProductSection
import app.home.components.HomeComponents
import app.home.components.LambdaDispatcher
import app.catalog2.SwitchingLambda
import app.orders2.OrdersSuccess
import app.photos.PhotoItem
import app.slider.ComponentsKt
import app.slider.ValidatedTextFieldState
import app.theme.ColorScheme
import app.theme.ColorTokens
import app.theme.Spacing
import app.theme.SpacingTokens
import com.quarera.pelredor.R
import com.stripe.android.paymentsheet.ui.PaymentSheetScreenKt
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel

/**
 * The primary constructor orders its fields primary, tertiaryFn, secondaryFn, so positional
 * callers supply tertiaryFn second. All three are Any?, and a value of the wrong type for its case
 * throws ClassCastException at the cast in invoke.
 */
class ComposeSlotLambda(
    val primary: Any?,
    val tertiaryFn: Any?,
    val secondaryFn: Any?,
    val caseIndex: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Fixes caseIndex at 3 and routes secondary to secondaryFn and tertiary to tertiaryFn despite
     * the swapped positional order, which matches how case 3 reads them.
     */
    constructor(
        dispatch: OrdersSuccess,
        secondary: (Any?) -> Unit,
        tertiary: (Any?) -> Unit
    ) : this(dispatch, tertiary, secondary, 3)

    // caseIndex selects which composable body this instance renders
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Every branch except 1 takes p2 as androidx.compose.runtime.ComposerImpl and, where it is used, p3 as an Int flag word.
        // Every branch except 1 returns Unit, and p1 is only read by case 1.
        return when (caseIndex) {
            0 -> {
                val productItem = primary as androidx.compose.runtime.MutableIntState
                val checkout = tertiaryFn as ItemStateModel
                val onLanguageChange = secondaryFn as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                // The second argument to O is false only when flags masked by 0x11 equals 16, for
                // example flags 16 or 22; it is true for 0 or 17. When O returns false, the branch
                // calls composer.R() instead.
                if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                    val intState = productItem as n1.h1_2
                    // local is true only when intState.h() returns 0, and it reaches ItemCard as
                    // the third argument.
                    val local = intState.h() == 0
                    val dispatchChanged = composer.g(intState)
                    // The cached DispatchTask is rebuilt when any of its three captured inputs
                    // changed or the slot holds androidx.compose.runtime.Composer.Empty. Dropping an input from this check would
                    // keep a task that captured the old value.
                    val triggered = dispatchChanged or composer.g(onLanguageChange) or composer.i(checkout)
                    var existing = composer.L()
                    if (triggered || existing === androidx.compose.runtime.Composer.Empty) {
                        val newAction = DispatchTask(intState, onLanguageChange, checkout, 1)
                        composer.i0(newAction)
                        existing = newAction
                    }
                    ImageUiModel.ItemCard(
                        null,
                        checkout,
                        local,
                        false,
                        existing as () -> Unit,
                        composer, 0, 9
                    )
                } else {
                    composer.R()
                }
                Unit
            }
            // The three invoke arguments are cast to LayoutInflater, ViewGroup and Boolean here,
            // and whatever j returns is returned unchanged.
            1 -> PaymentSheetScreenKt.j(
                primary as BaseSheetViewModel,
                tertiaryFn as Context,
                secondaryFn as androidx.compose.runtime.MutableState,
                p1 as LayoutInflater,
                p2 as ViewGroup,
                p3 as Boolean
            )
            2 -> {
                val state = primary as l2_2
                val productType = tertiaryFn as e2.i_2
                val onLanguageChange = secondaryFn as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                // This branch never reads p3, so no O gate applies. The a0.m0_2 object is rebuilt
                // only when composer.g(state) is true or the slot gave Composer.Empty, and it is
                // passed to n1.b_2.h with Unit as first argument before the thank-you content.
                val newSession = composer.g(state)
                var seed = composer.L()
                if (newSession || seed === androidx.compose.runtime.Composer.Empty) {
                    val newTask = a0.m0_2(state, null, 9)
                    composer.i0(newTask)
                    seed = newTask
                }
                n1.b_2.h(Unit, composer, seed as (Any?, Any?) -> Any?)
                ThankYouScreenKt.Content(null, productType, onLanguageChange, composer, 0)
                Unit
            }
            3 -> {
                // This line still reads the property primary, because the local val primary
                // declared on the next line shadows it only from there on; that local holds
                // secondaryFn.
                val secondary = primary as OrdersSuccess
                val primary = secondaryFn as (Any?) -> Unit
                val tertiary = tertiaryFn as (Any?) -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                    // The container modifier combines z1.n.b and 1.0f with the background colour
                    // of the ColorScheme read through composer.k(ColorTokens.LocalColorScheme).
                    val container = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.c(z1.n.b, 1.0f),
                        (composer.k(ColorTokens.LocalColorScheme) as ColorScheme).background,
                        g2.j0_2.a
                    )
                    val buttonDefaults = g0.i_2.a
                    // Item spacing comes from the Spacing read through
                    // composer.k(SpacingTokens.LocalSpacing) and is wrapped by g0.i_2.g before it
                    // reaches h8.g_2.b.
                    val contentWrapped = g0.i_2.g((composer.k(SpacingTokens.LocalSpacing) as Spacing).itemSpacing)
                    // The case 20 MultiActionLambda captures the OrdersSuccess and both callbacks,
                    // so all three feed this check; leaving one out would keep a lambda holding an
                    // earlier value.
                    val effectChanged = composer.i(secondary) or composer.g(primary) or composer.g(tertiary)
                    var existing = composer.L()
                    if (effectChanged || existing === androidx.compose.runtime.Composer.Empty) {
                        val newAction = MultiActionLambda(secondary, primary, tertiary, 20)
                        composer.i0(newAction)
                        existing = newAction
                    }
                    h8.g_2.b(
                        container, null, null,
                        contentWrapped, null, null, false, null,
                        existing as (Any?) -> Unit, composer, 0, 0x1EE
                    )
                } else {
                    composer.R()
                }
                Unit
            }
            4 -> {
                val receipt = primary as String
                val email = tertiaryFn as String
                val merchant = secondaryFn as CheckoutInputDomainModel
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                    // Only merchant.details is taken from the CheckoutInputDomainModel, next to
                    // receipt and email as plain strings.
                    pe.b_2.a(0, 1, receipt, email, merchant.details, composer, null)
                } else {
                    composer.R()
                }
                Unit
            }
            5 -> {
                // addmob comes from secondaryFn and adjust from tertiaryFn, and ProductSection
                // receives adjust before addmob, after the four fields unpacked from carrier.
                val carrier = primary as CustomizableProductSection
                val addmob = secondaryFn as (Any?) -> Unit
                val adjust = tertiaryFn as (Any?, Any?) -> Any?
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                    HomeComponents.ProductSection(
                        androidx.compose.foundation.layout.a_2.p(z1.n.b, 0.0f, 40.0f, 0.0f, 0.0f, 13),
                        carrier.title, carrier.subtitle, carrier.products, carrier.buttonLabel,
                        adjust, addmob, composer, 6
                    )
                } else {
                    composer.R()
                }
                Unit
            }
            6 -> {
                val photos = primary as List<*>
                val addmob = tertiaryFn as () -> Unit
                val adjust = secondaryFn as () -> Unit
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                // count the selected photos
                var count = 0
                var idx = 0
                val limit = photos.size
                while (idx < limit) {
                    val photo = photos[idx] as PhotoItem
                    if (photo.isSelected) {
                        val n = ++count
                        // n drops below zero only when count overflows past Int.MAX_VALUE;
                        // pe.b_2.L() is called in that case and counting otherwise goes on.
                        if (n < 0) pe.b_2.L()
                    }
                    idx++
                }
                // The two IndexedAction objects, codes 20 and 21, wrap addmob from tertiaryFn and
                // adjust from secondaryFn. Each has its own check, so a change to one callback
                // rebuilds only its own wrapper.
                val indexed = composer.g(addmob)
                var attempt = composer.L()
                if (indexed || attempt === androidx.compose.runtime.Composer.Empty) {
                    val newAttempt = IndexedAction(20, addmob)
                    composer.i0(newAttempt)
                    attempt = newAttempt
                }
                val preserve = attempt as () -> Unit
                val reward = composer.g(adjust)
                var newAttempt = composer.L()
                if (reward || newAttempt === androidx.compose.runtime.Composer.Empty) {
                    newAttempt = IndexedAction(21, adjust)
                    composer.i0(newAttempt)
                }
                // SelectionActions receives the selected count first and the addmob wrapper before
                // the adjust wrapper.
                MiniGalleryKt.SelectionActions(
                    count,
                    3072, composer, preserve,
                    newAttempt as () -> Unit, androidx.compose.foundation.layout.d_2.d(z1.n.b, 1.0f)
                )
                Unit
            }
            7 -> {
                val countChanged = primary as ValidatedTextFieldState
                val productType = tertiaryFn as String
                val showToast = secondaryFn as EmailInputModel
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                    val leftSpacer = androidx.compose.foundation.layout.a_2.l(z1.n.b, 8.0f)
                    val rowAlign = g0.x0_2.a(
                        g0.i_2.g(8.0f),
                        z1.c_2.E, composer, 54
                    )
                    // Keep the order from composer.b0() through composer.q(true) at the end of the
                    // branch: the n1.b_2.C setup calls come first, then the text and LinkButton,
                    // then q(true).
                    val compositionHash = java.lang.Long.hashCode(composer.T)
                    val menuState = composer.m()
                    val suggestionModifier = z1.a_2.c(composer, leftSpacer)
                    val composeUpdaters = z2.j_2.b
                    composer.b0()
                    if (composer.S) composer.l(composeUpdaters) else composer.l0()
                    n1.b_2.C(rowAlign, composer, z2.j_2.f)
                    n1.b_2.C(menuState, composer, z2.j_2.e)
                    val updaters2 = z2.j_2.g
                    // v.d0_2.t runs when composer.S is true or composer.L() differs from
                    // compositionHash, the hash of composer.T.
                    if (composer.S || composer.L() != (compositionHash as Any)) {
                        v.d0_2.t(compositionHash, composer, compositionHash, updaters2)
                    }
                    n1.b_2.C(suggestionModifier, composer, z2.j_2.d)
                    // With the literal weight 1.0f this test is always false, so h0.a_2.a is not
                    // reached; a weight of zero or below would reach it.
                    if (!(1.0f > 0.0)) {
                        h0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val textModifier = LayoutWeightElement(1.0f, true)
                    // composer.X with this key and composer.q(false) after annotatedBuilder.g()
                    // surround only the AnnotatedString construction.
                    composer.X(152476933)
                    val annotatedBuilder = k3.d_2()
                    annotatedBuilder.b(nc.c_2.T(composer, R.string.checkout_customer_info_email_suggestion_message))
                    // This k3.o0_2 style carries a fixed colour from g2.j0_2.d and o3.s_2.I, and
                    // it is used only for the suffix appended below.
                    val style = k3.o0_2(
                        g2.j0_2.d(4281697397L),
                        0L, o3.s_2.I, null,
                        null, null, null, 0L,
                        null, null, null, 0L,
                        null, null, 65530
                    )
                    val styleMark = annotatedBuilder.f(style)
                    // The finally block hands styleMark to annotatedBuilder.e even if appending
                    // throws, so only the suffix is styled. For example, productType gmail.com
                    // yields the message followed by " @gmail.com?".
                    try {
                        annotatedBuilder.b(" @$productType?")
                    } finally {
                        annotatedBuilder.e(styleMark)
                    }
                    val annotatedString = annotatedBuilder.g()
                    composer.q(false)
                    i1.z5_2.c(
                        annotatedString, textModifier, 0L, 0L,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null,
                        k3.x0_2(
                            0L, h8.g_2.D(13), null, null,
                            fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14)),
                            null, 0L, null, null, 0, 0L, 0, 16777181
                        ),
                        composer, 0, 0xC00000, 131068
                    )
                    // The case 25 DispatchTask behind the replace button captures the field state,
                    // productType and the EmailInputModel, and all three feed this rebuild check.
                    val keyChanged = composer.i(countChanged) or composer.g(productType) or composer.i(showToast)
                    var suggestionState = composer.L()
                    if (keyChanged || suggestionState === androidx.compose.runtime.Composer.Empty) {
                        val action = DispatchTask(countChanged, productType, showToast, 25)
                        composer.i0(action)
                        suggestionState = action
                    }
                    ComponentsKt.LinkButton(
                        suggestionState as () -> Unit, null, false,
                        null, null,
                        nc.c_2.T(composer, R.string.checkout_customer_info_email_suggestion_replace_btn_label),
                        0L, composer, 0, 446
                    )
                    composer.q(true)
                } else {
                    composer.R()
                }
                Unit
            }
            else -> {
                val numberChanged = primary as ValidatedTextFieldState
                val productCode = tertiaryFn as e2.i_2
                val phoneSuggestion = secondaryFn as StringTransformer
                val composer = p2 as androidx.compose.runtime.ComposerImpl
                val flags = p3 as Int
                if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                    val numberModifier = androidx.compose.foundation.layout.d_2.d(z1.n.b, 1.0f)
                    var tapRequester = composer.L()
                    // Only the androidx.compose.runtime.Composer.Empty check applies, so this dispatcher is created once and then
                    // reused for as long as the slot exists.
                    if (tapRequester === androidx.compose.runtime.Composer.Empty) {
                        val newFnm = LambdaDispatcher(15)
                        composer.i0(newFnm)
                        tapRequester = newFnm
                    }
                    // tapRequester is passed to h3.m.a together with numberModifier and false, and
                    // the result becomes the InputField's modifier.
                    val tappableModifier = h3.m.a(numberModifier, false, tapRequester as (Any?) -> Unit)
                    val placeholder = nc.c_2.T(composer, R.string.checkout_customer_info_phone_number_placeholder)
                    val keyboardOptions = p0.s0_2(0, 4, 6, 0x73)
                    // The case 8 KeyboardActionLambda depends only on productCode, and one
                    // instance fills all six slots of p0.r0_2, so every slot runs the same action.
                    val toggleChanged = composer.i(productCode)
                    var toggleState = composer.L()
                    if (toggleChanged || toggleState === androidx.compose.runtime.Composer.Empty) {
                        val newToggle = KeyboardActionLambda(productCode, 8)
                        composer.i0(newToggle)
                        toggleState = newToggle
                    }
                    val shared = toggleState as (Any?) -> Unit
                    val callbacks = p0.r0_2(shared, shared, shared, shared, shared, shared)
                    val stateChanged = composer.i(numberChanged) or composer.i(phoneSuggestion)
                    var phoneTransform = composer.L()
                    if (stateChanged || phoneTransform === androidx.compose.runtime.Composer.Empty) {
                        // This is rebuilt when numberChanged or phoneSuggestion changes, since
                        // both are captured.
                        phoneTransform = SwitchingLambda(18, numberChanged, phoneSuggestion)
                        composer.i0(phoneTransform)
                    }
                    // phoneSuggestion.errorMessage() is called each time this branch runs rather
                    // than remembered, so the error text is read fresh on every pass.
                    ComponentsKt.InputField(
                        tappableModifier, false, numberChanged, null,
                        false, placeholder, null, false,
                        0L, 0L, keyboardOptions, callbacks, null,
                        phoneTransform as (Any?) -> Unit, phoneSuggestion.errorMessage(),
                        composer, 0, 0x6006, 0x13DA
                    )
                } else {
                    composer.R()
                }
                Unit
            }
        }
    }
}
