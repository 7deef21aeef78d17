/*
 * Jetpack Compose UI for the checkout recap. CheckoutScreen takes a checkout view model from the
 * hosting CheckoutActivity's store and a coupon view model from the local store owner, then reads
 * the coupon UI state. That state decides which of three views it shows: a loading placeholder,
 * the loaded CheckoutContent, or the error branch. CheckoutContent stacks an order list,
 * CouponInputSection (with CouponApplyButton and CouponValidationMessage) and OrderRecapSummary;
 * when suggested coupons exist, a bottom sheet hosts SuggestedCouponsSheet and its PagerIndicator.
 * Each function builds a dirty mask from its changed argument, three bits per parameter slot after
 * bit 0. It uses that mask to decide whether to run its body and to rebuild remembered callbacks,
 * and passes shifted slices of it to child calls. The coupon code is held as remembered mutable
 * state at screen level and again inside the input section, which reseeds its copy whenever the
 * code passed in differs.
 */
package app.checkout.recap

import app.checkout.ui.m1_2
import app.checkout.ui.w_2
import app.dispatch2.e2_2
import androidx.compose.foundation.layout.LayoutWeightElement
import app.core.h2_2
import app.core.l3_2
import app.core.p0_2
import app.checkout2.o_2
import kotlin.Unit
import com.google.android.gms.internal.measurement.a4_2
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import g0.l0_2
import g0.x0_2
import g2.b0_2
import g2.j0_2
import app.ui.c0_2
import app.ui.o2_2
import app.ui.o3_2
import app.ui.z5_2
import androidx.compose.runtime.MutableState
import n1.l_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import n4.u_2
import o3.s_2
import app.actions2.f1
import app.actions2.r0_2
import app.actions2.s0_2
import v.d0_2
import app.home.components.h0_2
import app.home.components.i0_2
import x.o1_2
import app.process.z_2
import z1.n
import androidx.compose.ui.Modifier

// Content of the close button shown on the suggested coupons sheet.
@JvmField
val suggestedCouponsCloseContent: v1.b_2 = v1.b_2(qp.a_2(20), 671067929, false)

/**
 * A top-level val, like the close-button content above, so one instance is built when the file
 * class loads and every reader shares it.
 */
@JvmField
val checkoutExtraContent: v1.b_2 = v1.b_2(w_2(25), 307302348, false)

/**
 * Button that applies the typed coupon. It is enabled while isLoading is false, and isValid picks
 * its container color. Slots in the changed mask are modifier in bits 1-3, onClick in 4-6,
 * isLoading in 7-9 and isValid in 10-12. In each slot the lower value (2, 16, 128, 1024) marks the
 * argument as unchanged and the higher one (4, 32, 256, 2048) as changed.
 */
fun CouponApplyButton(
    modifier: Modifier,
    onClick: kotlin.jvm.functions.Function0<Unit>,
    isLoading: Boolean,
    isValid: Boolean,
    composer: Composer,
    changed: Int,
) {
    // The cast throws ClassCastException if a Composer of another implementation is passed; every
    // function in this file relies on the same cast.
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(-867196180)
    // A slot the caller already filled (either low bit set) is kept as is; only an empty slot is
    // filled by checking the argument here. Example: changed = 0 and a new modifier gives dirty =
    // 4.
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.g(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.i(onClick)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.h(isLoading)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.h(isValid)) 2048 else 1024)
    }
    // The second argument is false only when bit 0 is clear and each of the four slots holds its
    // unchanged bit, that is 2 + 16 + 128 + 1024 = 1170; in that case the else branch runs and no
    // button is emitted.
    if (composerImpl.O(dirty and 1, (dirty and 0x493) != 1170)) {
        // When isValid is true, the target is the fixed color from j0_2.d; otherwise it is
        // oi.h_2.d. o1_2.a turns that target into a state whose value is unwrapped below.
        val containerColor = o1_2.a(if (isValid) j0_2.d(4281697397L) else oi.h_2.d, null, null, composerImpl, 0, 14)
        val shape = o0.j_2.a(8f)
        // The state's value is read as a g2.r and its a becomes the first color handed to c0_2.a,
        // next to transparent and oi.h_2.d.
        val color = (containerColor.value as g2.r).a
        val transparent = g2.r.f
        // The arguments start with onClick, modifier and enabled = !isLoading, so taps are refused
        // while a request runs. The mask swaps the first two slots to match this order. Example:
        // dirty = 2 + 32 (modifier unchanged, onClick changed) = 34 gives (34 shr 3) and 0xe = 4
        // for onClick in slot 0, and (34 shl 3) and 0x70 = 16 for modifier in slot 1.
        o3_2.c(
            onClick, modifier, !isLoading, shape,
            c0_2.a(color, transparent, oi.h_2.d, transparent, composerImpl, 0),
            null, null, null,
            v1.c_2.e(-505702148, d_2(isLoading, isValid), composerImpl),
            composerImpl,
            ((dirty shr 3) and 0xe) or 0x30000000 or ((dirty shl 3) and 0x70),
            480,
        )
    } else {
        composerImpl.R()
    }
    // Whether the body ran or was skipped, the restart object captures the original four arguments
    // plus the caller's changed value, not dirty.
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = com.stripe.android.common.ui.e_2(modifier, onClick, isLoading, isValid, changed, 2)
    }
}

/**
 * Banner row with a gradient background that shows title and a boxed couponCode. Tapping anywhere
 * on it calls onClick through h0_2, which is built with the code.
 */
fun SuggestedCouponBanner(title: String, couponCode: String, onClick: (Any?) -> Unit, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(1573554209)
    // Every slot is computed afresh and ORed into changed, whether or not the caller had already
    // filled it: title in bits 1-3, couponCode in 4-6, onClick in 7-9.
    val dirty = changed or (if (composerImpl.g(title)) 4 else 2) or (if (composerImpl.g(couponCode)) 32 else 16) or
        (if (composerImpl.i(onClick)) 256 else 128)
    // With three slots, the all-unchanged pattern is 2 + 16 + 128 = 146; only that pattern with
    // bit 0 clear skips the body.
    if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
        val modifierCompanion = n.b
        val fullWidth = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val padding = 16f
        // Full width, padded with 16 and 0 through a_2.n, with its height sized by l0_2.Min.
        val rowModifier = androidx.compose.foundation.layout.a_2.g(
            androidx.compose.foundation.layout.a_2.n(fullWidth, padding, 0.0f, 2),
            l0_2.Min,
        )
        val startColor = j0_2.d(4294944000L)
        val endColor = j0_2.d(4294957461L)
        // The two fixed colors above form the gradient list that b0_2 draws as the background,
        // inside the shape from o0.j_2.a(16).
        val gradientColors = pe.b_2.C(g2.r(startColor), g2.r(endColor))
        val backgroundModifier = androidx.compose.foundation.a_2.a(
            rowModifier,
            b0_2(gradientColors, 0L, 9187343241974906880L, 0),
            o0.j_2.a(padding),
            4,
        )
        // The click handler is rebuilt only when couponCode's slot reads 32 or onClick's slot
        // reads 256. A title change keeps the cached handler, because h0_2 is not built with the
        // title.
        val clickChanged = ((dirty and 0x70) == 32) or ((dirty and 0x380) == 256)
        var onBannerClick = composerImpl.L()
        if (clickChanged || onBannerClick === l_2.a) {
            onBannerClick = h0_2(onClick, couponCode, 3)
            composerImpl.i0(onBannerClick)
        }
        @Suppress("UNCHECKED_CAST")
        val clickableModifier = androidx.compose.foundation.a_2.f(backgroundModifier, null, onBannerClick as kotlin.jvm.functions.Function0<Unit>, 15)
        val verticalAlignment = z1.c_2.E
        val rowPolicy = x0_2.a(g0.i_2.a, verticalAlignment, composerImpl, 48)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, clickableModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(rowPolicy, composerImpl, z2.j_2.f)
        n1.b_2.C(localMap, composerImpl, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composerImpl, z2.j_2.d)
        // Padding of 16 and 34, then weight 1 with fill, so the title takes the width left after
        // the divider and the code chip.
        val titleModifier = androidx.compose.foundation.layout.a_2.m(padding, 34f, modifierCompanion)
        if (!(1.0f > 0.0)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        val weightedTitleModifier = titleModifier.i(LayoutWeightElement(1.0f, true))
        val titleFontSize = h8.g_2.D(16)
        val titleFontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val titleFontWeight = s_2(700)
        val titleColor = j0_2.d(4294639615L)
        // dirty and 0xe hands title's own slot to slot 0 of the text call, whose first argument is
        // that title.
        z5_2.b(
            title, weightedTitleModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            k3.x0_2(titleColor, titleFontSize, titleFontWeight, null, titleFontFamily, null, 0L, null, null, 0, 0L, 0, 16777176),
            composerImpl, dirty and 0xe, 0, 65532,
        )
        val dividerColor = g2.r.f
        wl.a_2.d(null, dividerColor, dividerColor, composerImpl, 432)
        // Code chip: padding of 16 before and 30 after through a_2.p, a fixed background color in
        // the shape from o0.j_2.a(5), then inner padding of 8 and 4.
        val codeModifier = androidx.compose.foundation.layout.a_2.m(
            8f, 4f,
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.p(modifierCompanion, padding, 0.0f, 30f, 0.0f, 10),
                j0_2.d(4294967295L),
                o0.j_2.a(5f),
            ),
        )
        val codeFontSize = h8.g_2.D(16)
        val codeFontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val codeFontWeight = s_2(700)
        val codeColor = j0_2.d(4281287766L)
        // (dirty shr 3) and 0xe moves couponCode's slot from bits 4-6 into slot 0, matching the
        // text argument.
        z5_2.b(
            couponCode, codeModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            k3.x0_2(codeColor, codeFontSize, codeFontWeight, null, codeFontFamily, null, 0L, null, null, 3, 0L, 0, 16744408),
            composerImpl, (dirty shr 3) and 0xe, 0, 65532,
        )
        composerImpl.q(true)
    } else {
        composerImpl.R()
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        // The restart object captures title, couponCode, onClick and the raw changed value.
        restartScope.d = p0_2(title, couponCode, onClick, changed, 28)
    }
}

/**
 * Icon-and-text line for one validation status. The modifier slot is forced to 6, so only status
 * (compared by ordinal) and couponCode can make the body run.
 */
fun CouponValidationMessage(
    modifier: Modifier?,
    status: CouponValidationStatus,
    couponCode: String,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(911849588)
    // Slots: status in bits 4-6 via its ordinal, couponCode in 7-9. ORing 6 sets both low bits of
    // slot 0 whatever changed holds there.
    val dirty = changed or 6 or (if (composerImpl.e(status.ordinal)) 32 else 16) or
        (if (composerImpl.g(couponCode)) 256 else 128)
    val restartModifier: Modifier?
    if (composerImpl.O(dirty and 1, (dirty and 0x93) != 146)) {
        val ordinal = status.ordinal
        val messageRes = status.messageRes
        val message: String
        // Ordinal 0 shows messageRes as it is. Ordinal 1 formats messageRes with couponCode as its
        // only argument. Any other ordinal reaches the throw, so a new status constant needs its
        // own branch here.
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw u_2.p(114130133, composerImpl, false)
            }
            composerImpl.X(114133632)
            message = nc.c_2.S(messageRes, arrayOf<Any?>(couponCode), composerImpl)
            composerImpl.q(false)
        } else {
            composerImpl.X(114131544)
            message = nc.c_2.T(composerImpl, messageRes)
            composerImpl.q(false)
        }
        val modifierCompanion = n.b
        val rowModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val verticalAlignment = z1.c_2.E
        val rowPolicy = x0_2.a(g0.i_2.g(8f), verticalAlignment, composerImpl, 54)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, rowModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(rowPolicy, composerImpl, z2.j_2.f)
        n1.b_2.C(localMap, composerImpl, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composerImpl, z2.j_2.d)
        // A 16-size icon from status.icon, described by its a and tinted with status.color through
        // g2.l_2. The text after it uses the same color at size 14.
        val iconModifier = androidx.compose.foundation.layout.d_2.m(modifierCompanion, 16f)
        val icon = status.icon
        val iconDescription = icon.a
        val iconColor = status.color
        a4_2.i(icon, iconDescription, iconModifier, g2.l_2(iconColor, 5), composerImpl, 384, 56)
        val fontSize = h8.g_2.D(14)
        val fontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val textColor = status.color
        val textStyle = k3.x0_2(textColor, fontSize, null, null, fontFamily, null, 0L, null, null, 0, 0L, 0, 16777180)
        // The restart object gets n.b when the body ran and the caller's modifier when it was
        // skipped.
        restartModifier = modifierCompanion
        z5_2.b(message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl, 0, 0, 65534)
        composerImpl.q(true)
    } else {
        composerImpl.R()
        restartModifier = modifier
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = p0_2(restartModifier, status, couponCode, changed, 27)
    }
}

/**
 * Coupon text field and apply button in one row, followed by a validation message when status is
 * non-null. The field edits its own remembered MutableState, seeded from initialCouponCode. Both
 * the keyboard handler and the button handler are built with that state object, so they see what
 * is typed rather than the caller's copy.
 */
fun CouponInputSection(
    modifier: Modifier,
    initialCouponCode: String,
    focusManager: e2.i_2,
    onApplyCoupon: (Any?) -> Unit,
    status: CouponValidationStatus?,
    onFocusChanged: (Any?) -> Unit,
    isLoading: Boolean,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(-1782895970)
    // Slots: initialCouponCode 1 (32/16), focusManager 2 (always checked, even if the caller
    // filled the slot), onApplyCoupon 3, status 4, onFocusChanged 5, isLoading 6. Slot 0
    // (modifier) is never filled here and keeps whatever the caller put there.
    var dirty = (if ((changed and 0x30) == 0) (if (composerImpl.g(initialCouponCode)) 32 else 16) or changed else changed) or
        (if (composerImpl.i(focusManager)) 256 else 128)
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.i(onApplyCoupon)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        // A null status is compared as -1, so a move between null and the first constant (ordinal
        // 0) still counts as a change.
        dirty = dirty or (if (composerImpl.e(status?.ordinal ?: -1)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.i(onFocusChanged)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.h(isLoading)) 1048576 else 524288)
    }
    // Skips only on 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288 = 599186 with bit 0 clear. Because
    // slot 0 comes only from changed, a caller that passes 0 there keeps the body running on every
    // pass.
    if (composerImpl.O(dirty and 1, (0x92493 and dirty) != 599186)) {
        // The local code is reseeded whenever initialCouponCode's slot reads 32 (changed). For
        // example, if the caller passes a different code, whatever was typed is replaced.
        // Otherwise the remembered state survives recomposition.
        val initialCodeChanged = (dirty and 0x70) == 32
        var rememberedCode = composerImpl.L()
        val empty = l_2.a
        if (initialCodeChanged || rememberedCode === empty) {
            // n1.b_2.x wraps the code in the object that is read below as a MutableState and
            // cached for later passes.
            rememberedCode = n1.b_2.x(initialCouponCode)
            composerImpl.i0(rememberedCode)
        }
        val couponCode = rememberedCode as MutableState
        val columnModifier = androidx.compose.animation.b_2.a(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f))
        val spacing = 8f
        val columnPolicy = g0.s_2.a(g0.i_2.g(spacing), z1.c_2.G, composerImpl, 6)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, columnModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        val setMeasurePolicy = z2.j_2.f
        n1.b_2.C(columnPolicy, composerImpl, setMeasurePolicy)
        val setLocalMap = z2.j_2.e
        n1.b_2.C(localMap, composerImpl, setLocalMap)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = z2.j_2.d
        n1.b_2.C(materialized, composerImpl, setModifier)
        val modifierCompanion = n.b
        // Input row: full width, height sized by l0_2.Min, background g2.r.f in the shape from
        // o0.j_2.a(12), padding 8, and children 8 apart.
        val rowModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.g(
                    androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f),
                    l0_2.Min,
                ),
                g2.r.f,
                o0.j_2.a(12f),
            ),
            spacing,
        )
        val verticalAlignment = z1.c_2.E
        val rowPolicy = x0_2.a(g0.i_2.g(spacing), verticalAlignment, composerImpl, 54)
        val rowKeyHash = composerImpl.T.hashCode()
        val rowLocalMap = composerImpl.m()
        val rowMaterialized = z1.a_2.c(composerImpl, rowModifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(rowPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(rowLocalMap, composerImpl, setLocalMap)
        if (composerImpl.S || composerImpl.L() != rowKeyHash) {
            d0_2.t(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(rowMaterialized, composerImpl, setModifier)
        if (!(1.0f > 0.0)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        // Weight 1 with fill lets the text field take whatever row width the button leaves.
        val weightElement = LayoutWeightElement(1.0f, true)
        // The focus handler from h2_2 is rebuilt only when onFocusChanged's slot (bits 16-18)
        // reads 131072.
        val focusCallbackChanged = (0x70000 and dirty) == 131072
        var onFocusEvent = composerImpl.L()
        if (focusCallbackChanged || onFocusEvent === empty) {
            onFocusEvent = h2_2(onFocusChanged, 22)
            composerImpl.i0(onFocusEvent)
        }
        @Suppress("UNCHECKED_CAST")
        val textFieldModifier = androidx.compose.ui.focus.a_2.c(weightElement, onFocusEvent as (Any?) -> Unit)
        // The field shows the local state's value, not initialCouponCode directly; the two differ
        // once the user types.
        val value = couponCode.value as String
        val hint = nc.c_2.T(composerImpl, R.string.coupon_input_hint)
        val containerColor = j0_2.d(4294506744L)
        val keyboardOptions = s0_2(0, 0, 7, 119)
        // The keyboard handler depends on focusManager, the couponCode state object and
        // onApplyCoupon (slot 3 reading 2048). The same handler fills all six slots of r0_2, so
        // every keyboard action ends in it.
        val keyboardActionChanged = composerImpl.i(focusManager) or composerImpl.g(couponCode)
        val applyDirty = dirty and 0x1c00
        val keyboardActionInvalid = keyboardActionChanged or (applyDirty == 2048)
        var onKeyboardAction = composerImpl.L()
        if (keyboardActionInvalid || onKeyboardAction === empty) {
            onKeyboardAction = f1(focusManager, onApplyCoupon, couponCode, 15)
            composerImpl.i0(onKeyboardAction)
        }
        @Suppress("UNCHECKED_CAST")
        val keyboardAction = onKeyboardAction as (Any?) -> Unit
        val keyboardActions = r0_2(keyboardAction, keyboardAction, keyboardAction, keyboardAction, keyboardAction, keyboardAction)
        // Value changes go to al.m, which is built over the local state; the handler is rebuilt
        // only if that state object itself is replaced.
        val valueChangeInvalid = composerImpl.g(couponCode)
        var onValueChange = composerImpl.L()
        if (valueChangeInvalid || onValueChange === empty) {
            onValueChange = al.m(couponCode, 15)
            composerImpl.i0(onValueChange)
        }
        @Suppress("UNCHECKED_CAST")
        mi.j_2.f(
            textFieldModifier, false, value, null, false, 0, 0, hint, null, false, 0L, containerColor,
            keyboardOptions, keyboardActions, null, onValueChange as (Any?) -> Unit, null, composerImpl, 0, 432, 83834,
        )
        val buttonModifier = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
        // The apply handler from c_2 is keyed on the same state object and on onApplyCoupon's
        // slot, just like the keyboard handler.
        val applyClickInvalid = composerImpl.g(couponCode) or (applyDirty == 2048)
        var onApplyClick = composerImpl.L()
        if (applyClickInvalid || onApplyClick === empty) {
            onApplyClick = c_2(0, onApplyCoupon, couponCode)
            composerImpl.i0(onApplyClick)
        }
        // Only isLoading is forwarded: input slot 6 (bits 19-21) shifted right by 12 lands in the
        // button's slot 2 (bits 7-9), and 6 fills the modifier slot. onClick and isValid get 0, so
        // the button checks them itself. isValid is true only for VALID; a null status yields
        // null, which compares as false with == true.
        @Suppress("UNCHECKED_CAST")
        CouponApplyButton(
            buttonModifier,
            onApplyClick as kotlin.jvm.functions.Function0<Unit>,
            isLoading,
            (if (status != null) status == CouponValidationStatus.VALID else null) == true,
            composerImpl,
            ((dirty shr 12) and 0x380) or 6,
        )
        composerImpl.q(true)
        // Nothing is shown for a null status. Otherwise the message is formatted with the local
        // typed value, so it quotes what is in the field.
        if (status == null) {
            composerImpl.X(-92758064)
        } else {
            composerImpl.X(-92758063)
            CouponValidationMessage(null, status, couponCode.value as String, composerImpl, 0)
        }
        composerImpl.q(false)
        composerImpl.q(true)
    } else {
        composerImpl.R()
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = o_2(modifier, initialCouponCode, focusManager, onApplyCoupon, status, onFocusChanged, isLoading, changed)
    }
}

/**
 * Totals block: an optional quantity discount line, an optional coupon line, the total from
 * uy.b_2.G, then the payment button, which is disabled while isLoading. Every money line uses the
 * currency order.a. Slots: order 1, onGoToPayment 2, isLoading 3. Slot 0 is never filled here, so
 * a caller's 0 there keeps the body running.
 */
fun OrderRecapSummary(order: si.d_2, onGoToPayment: kotlin.jvm.functions.Function0<Unit>, isLoading: Boolean, composer: Composer, changed: Int) {
    val currency = order.a
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(-64774516)
    var dirty = if ((changed and 0x30) == 0) {
        (if (composerImpl.i(order)) 32 else 16) or changed
    } else {
        changed
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.i(onGoToPayment)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.h(isLoading)) 2048 else 1024)
    }
    // All unchanged means 2 + 16 + 128 + 1024 = 1170. Slot 0's bit 2 counts in this sum even
    // though it has no parameter behind it.
    if (composerImpl.O(dirty and 1, (dirty and 0x493) != 1170)) {
        val modifierCompanion = n.b
        // Column of full width with background g2.r.f in shape j0_2.a and padding 12; its children
        // are 16 apart.
        val columnModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f),
                g2.r.f,
                j0_2.a,
            ),
            12f,
        )
        val spacing = 16f
        val columnPolicy = g0.s_2.a(g0.i_2.g(spacing), z1.c_2.G, composerImpl, 6)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, columnModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(columnPolicy, composerImpl, z2.j_2.f)
        n1.b_2.C(localMap, composerImpl, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composerImpl, z2.j_2.d)
        // A null result from si.e_2.e(order) hides the quantity discount line. Otherwise the value
        // is shown under checkout_quantity_discount_label with 16 horizontal padding.
        val raldaVo = si.e_2.e(order)
        if (raldaVo == null) {
            composerImpl.X(804967428)
            composerImpl.q(false)
        } else {
            composerImpl.X(804967429)
            val discountModifier = androidx.compose.foundation.layout.a_2.n(modifierCompanion, spacing, 0.0f, 2)
            pe.b_2.a(
                6, 0, nc.c_2.T(composerImpl, R.string.checkout_quantity_discount_label), raldaVo, currency,
                composerImpl, discountModifier,
            )
            composerImpl.q(false)
        }
        // A non-null result from si.e_2.c(order) supplies a (cast to the label) and b (cast to the
        // amount) for the coupon line; null hides the line.
        val couponDiscount = si.e_2.c(order)
        if (couponDiscount == null) {
            composerImpl.X(805305049)
        } else {
            composerImpl.X(805305050)
            pe.b_2.a(
                6, 0, couponDiscount.a as String, couponDiscount.b as String, currency, composerImpl,
                androidx.compose.foundation.layout.a_2.n(modifierCompanion, spacing, 0.0f, 2),
            )
        }
        composerImpl.q(false)
        val totalModifier = androidx.compose.foundation.layout.a_2.n(modifierCompanion, spacing, 0.0f, 2)
        // The total line receives the currency and the two values derived by si.e_2.f and si.e_2.g
        // from the order.
        uy.b_2.G(6, 0, currency, si.e_2.f(order), si.e_2.g(order), composerImpl, totalModifier)
        // onGoToPayment's slot (bits 7-9) shifted right by 6 becomes slot 0. 0x30 sets both low
        // bits of slot 1 for the full-width modifier. Enabled is !isLoading.
        mi.j_2.p(
            onGoToPayment, androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f), !isLoading, null, null,
            nc.c_2.T(composerImpl, R.string.checkout_order_recap_go_to_payment), 0L, composerImpl,
            ((dirty shr 6) and 0xe) or 0x30, 440,
        )
        composerImpl.q(true)
    } else {
        composerImpl.R()
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = m1_2(order, onGoToPayment, isLoading, changed)
    }
}

/**
 * One order line. On the left, a weighted column stacks title and the formatted quantity; on the
 * right is the price with its currency. The row has background and shape radius 8 and padding 8.
 * Parameter order differs from slot order: modifier is slot 0 (forced to 6), then title 1,
 * quantity 2, price 3, currencyCode 4.
 */
fun OrderRecapItem(
    quantity: Int,
    changed: Int,
    title: String,
    price: String,
    currencyCode: String,
    composer: Composer,
    modifier: Modifier?,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(-547384785)
    // Every slot is checked here and ORed into changed, whether or not the caller had filled it.
    val dirty = changed or 6 or (if (composerImpl.g(title)) 32 else 16) or (if (composerImpl.e(quantity)) 256 else 128) or
        (if (composerImpl.g(price)) 2048 else 1024) or (if (composerImpl.g(currencyCode)) 16384 else 8192)
    val restartModifier: Modifier?
    if (composerImpl.O(dirty and 1, (dirty and 0x2493) != 9362)) {
        val modifierCompanion = n.b
        val fullWidth = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val backgroundColor = j0_2.d(4294506744L)
        val spacing = 8f
        val rowModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(fullWidth, backgroundColor, o0.j_2.a(spacing)),
            spacing,
        )
        val verticalAlignment = z1.c_2.E
        // The row spaces the text column and the price 12 apart; z1.c_2.E is the vertical
        // alignment.
        val rowPolicy = x0_2.a(g0.i_2.g(12f), verticalAlignment, composerImpl, 54)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, rowModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        val setMeasurePolicy = z2.j_2.f
        n1.b_2.C(rowPolicy, composerImpl, setMeasurePolicy)
        val setLocalMap = z2.j_2.e
        n1.b_2.C(localMap, composerImpl, setLocalMap)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = z2.j_2.d
        n1.b_2.C(materialized, composerImpl, setModifier)
        if (!(1.0f > 0.0)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        // Weight 1 with fill on the text column leaves the price at its natural width at the end
        // of the row.
        val weightElement = LayoutWeightElement(1.0f, true)
        val columnPolicy = g0.s_2.a(g0.i_2.g(4f), z1.c_2.G, composerImpl, 6)
        val columnKeyHash = composerImpl.T.hashCode()
        val columnLocalMap = composerImpl.m()
        val columnMaterialized = z1.a_2.c(composerImpl, weightElement)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(columnPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(columnLocalMap, composerImpl, setLocalMap)
        if (composerImpl.S || composerImpl.L() != columnKeyHash) {
            d0_2.t(columnKeyHash, composerImpl, columnKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(columnMaterialized, composerImpl, setModifier)
        val titleFontSize = h8.g_2.D(16)
        val titleFontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val titleFontWeight = s_2.H
        val titleColor = j0_2.d(4280625975L)
        val titleStyle = k3.x0_2(titleColor, titleFontSize, titleFontWeight, null, titleFontFamily, null, 0L, null, null, 0, 0L, 0, 16777176)
        // (dirty shr 3) and 0xe moves title's slot (bits 4-6) into slot 0 of the text call.
        z5_2.b(
            title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            titleStyle, composerImpl, (dirty shr 3) and 0xe, 0, 65534,
        )
        // quantity is the single format argument of checkout_order_recap_quantity; for example, 3
        // fills that string's placeholder with 3.
        val quantityText = nc.c_2.S(R.string.checkout_order_recap_quantity, arrayOf<Any?>(quantity), composerImpl)
        val quantityFontSize = h8.g_2.D(13)
        val quantityFontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val quantityColor = j0_2.d(4282467921L)
        z5_2.b(
            quantityText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            k3.x0_2(quantityColor, quantityFontSize, null, null, quantityFontFamily, null, 0L, null, null, 0, 0L, 0, 16777180),
            composerImpl, 0, 0, 65534,
        )
        composerImpl.q(true)
        // Two format arguments: si.e_2.d(currencyCode) first, then price exactly as passed.
        val priceText = nc.c_2.S(
            R.string.checkout_price_with_currency,
            arrayOf<Any?>(si.e_2.d(currencyCode), price),
            composerImpl,
        )
        val priceFontSize = h8.g_2.D(16)
        val priceFontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val priceColor = j0_2.d(4280625975L)
        z5_2.b(
            priceText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            k3.x0_2(priceColor, priceFontSize, null, null, priceFontFamily, null, 0L, null, null, 0, 0L, 0, 16777180),
            composerImpl, 0, 0, 65534,
        )
        composerImpl.q(true)
        // The restart object receives n.b here and the caller's modifier on the skip path.
        restartModifier = modifierCompanion
    } else {
        composerImpl.R()
        restartModifier = modifier
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = wk.b_2(quantity, changed, 1, title, price, currencyCode, restartModifier)
    }
}

/**
 * Grey-block layout that CheckoutScreen shows while the coupon state is loading. A weighted top
 * column holds a full-width block 112 tall and a row of two blocks 48 tall, one weighted and one
 * 64 wide. A row of 24-tall blocks, 112 and 64 wide, follows, then a full-width block 48 tall.
 * Every block passes through su.a_2.M before g0.n.a draws it.
 */
fun CheckoutLoadingPlaceholder(composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(-73407571)
    // With no parameters, the second argument is simply changed != 0.
    if (composerImpl.O(changed and 1, changed != 0)) {
        val modifierCompanion = n.b
        // The outer column has background from j0_2.d in shape j0_2.a and padding 16; its children
        // are 16 apart.
        val backgroundModifier = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
            j0_2.d(4294506744L),
            j0_2.a,
        )
        val spacing = 16f
        val paddedModifier = androidx.compose.foundation.layout.a_2.l(backgroundModifier, spacing)
        val arrangement = g0.i_2.g(spacing)
        val horizontalAlignment = z1.c_2.G
        val outerPolicy = g0.s_2.a(arrangement, horizontalAlignment, composerImpl, 6)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, paddedModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        val setMeasurePolicy = z2.j_2.f
        n1.b_2.C(outerPolicy, composerImpl, setMeasurePolicy)
        val setLocalMap = z2.j_2.e
        n1.b_2.C(localMap, composerImpl, setLocalMap)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = z2.j_2.d
        n1.b_2.C(materialized, composerImpl, setModifier)
        val weight: Double = 1.0
        if (!(weight > 0.0)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        // Weight 1 with fill makes the top column take the height left by the two blocks below it,
        // so those sit at the bottom.
        val topModifier = androidx.compose.foundation.layout.d_2.d(LayoutWeightElement(1.0f, true), 1.0f)
        val topPolicy = g0.s_2.a(g0.i_2.g(spacing), horizontalAlignment, composerImpl, 6)
        val topKeyHash = composerImpl.T.hashCode()
        val topLocalMap = composerImpl.m()
        val topMaterialized = z1.a_2.c(composerImpl, topModifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(topPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(topLocalMap, composerImpl, setLocalMap)
        if (composerImpl.S || composerImpl.L() != topKeyHash) {
            d0_2.t(topKeyHash, composerImpl, topKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(topMaterialized, composerImpl, setModifier)
        val fullWidth = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val largeSize = 112f
        g0.n.a(su.a_2.M(androidx.compose.foundation.layout.d_2.e(fullWidth, largeSize)), composerImpl, 0)
        val rowArrangement = g0.i_2.g(spacing)
        val verticalAlignment = z1.c_2.D
        val rowPolicy = x0_2.a(rowArrangement, verticalAlignment, composerImpl, 6)
        val rowKeyHash = composerImpl.T.hashCode()
        val rowLocalMap = composerImpl.m()
        val rowMaterialized = z1.a_2.c(composerImpl, modifierCompanion)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(rowPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(rowLocalMap, composerImpl, setLocalMap)
        if (composerImpl.S || composerImpl.L() != rowKeyHash) {
            d0_2.t(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(rowMaterialized, composerImpl, setModifier)
        if (!(weight > 0.0)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        val weightElement = LayoutWeightElement(1.0f, true)
        val lineHeight = 48f
        // The weighted block takes the row width left after the fixed 64-wide block and the 16
        // gap.
        g0.n.a(su.a_2.M(androidx.compose.foundation.layout.d_2.e(weightElement, lineHeight)), composerImpl, 0)
        val shortWidth = 64f
        g0.n.a(
            su.a_2.M(
                androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.q(modifierCompanion, shortWidth),
                    lineHeight,
                ),
            ),
            composerImpl, 0,
        )
        composerImpl.q(true)
        composerImpl.q(true)
        val bottomRowModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val bottomRowPolicy = x0_2.a(g0.i_2.g, verticalAlignment, composerImpl, 6)
        val bottomRowKeyHash = composerImpl.T.hashCode()
        val bottomRowLocalMap = composerImpl.m()
        val bottomRowMaterialized = z1.a_2.c(composerImpl, bottomRowModifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(bottomRowPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(bottomRowLocalMap, composerImpl, setLocalMap)
        if (composerImpl.S || composerImpl.L() != bottomRowKeyHash) {
            d0_2.t(bottomRowKeyHash, composerImpl, bottomRowKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(bottomRowMaterialized, composerImpl, setModifier)
        // Width 112, matching the height of the large block above.
        val labelModifier = androidx.compose.foundation.layout.d_2.q(modifierCompanion, largeSize)
        val smallHeight = 24f
        g0.n.a(su.a_2.M(androidx.compose.foundation.layout.d_2.e(labelModifier, smallHeight)), composerImpl, 0)
        g0.n.a(
            su.a_2.M(
                androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.q(modifierCompanion, shortWidth),
                    smallHeight,
                ),
            ),
            composerImpl, 0,
        )
        composerImpl.q(true)
        // The last full-width block is 48 tall, the same as the row blocks in the top column.
        g0.n.a(
            su.a_2.M(
                androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f),
                    lineHeight,
                ),
            ),
            composerImpl, 0,
        )
        composerImpl.q(true)
    } else {
        composerImpl.R()
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        // The restart object captures only changed.
        restartScope.d = qp.a_2(changed, 21)
    }
}

/**
 * Entry screen. It resolves both view models, starts the screen-enter block, then branches on the
 * coupon state. Slots 0 and 1 (the view models) are preset by 0x12 = 2 + 16, marking them
 * unchanged, so only onGoToPaymentClicked (slot 2) and onTrackScreenEnter (slot 3) are checked.
 */
fun CheckoutScreen(
    checkoutViewModel: sk.g_2?,
    couponViewModel: CheckoutCouponViewModel?,
    onGoToPaymentClicked: (Any?) -> Unit,
    onTrackScreenEnter: kotlin.jvm.functions.Function0<Unit>,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(-594524542)
    val dirty = changed or 0x12 or (if (composerImpl.i(onGoToPaymentClicked)) 256 else 128) or
        (if (composerImpl.i(onTrackScreenEnter)) 2048 else 1024)
    var restartCheckoutViewModel = checkoutViewModel
    val restartCouponViewModel: CheckoutCouponViewModel?
    if (composerImpl.O(dirty and 1, (dirty and 0x493) != 1170)) {
        composerImpl.T()
        val resolvedCheckoutViewModel: sk.g_2?
        val resolvedCouponViewModel: CheckoutCouponViewModel?
        val defaultsDirty: Int
        // When bit 0 of changed is set and y() returns false, the view models passed in are used
        // as given; otherwise both are resolved below. Either path clears bits 1-6 with
        // 0x7e.inv(), so later checks never read the view-model slots.
        if ((changed and 1) != 0 && !composerImpl.y()) {
            composerImpl.R()
            resolvedCheckoutViewModel = checkoutViewModel
            defaultsDirty = dirty and 0x7e.inv()
            resolvedCouponViewModel = couponViewModel
        } else {
            // The checkout view model is shared with the activity; the coupon one uses the local store owner.
            val activity = composerImpl.k(g.g_2.a) as CheckoutActivity
            val activityOwner: androidx.lifecycle.v1_2 = activity
            composerImpl.X(-1614864554)
            val activityExtras = c7.j_2.k(activityOwner)
            val activityScope = yy.b_2.a(composerImpl)
            val checkoutModel = a.a_2.B(sk.g_2::class, activityOwner.viewModelStore, activityExtras, activityScope, null)
            composerImpl.q(false)
            resolvedCheckoutViewModel = checkoutModel as sk.g_2
            composerImpl.X(-1614864554)
            // A missing store owner throws IllegalStateException with the message below.
            val owner = w5.a_2.a(composerImpl)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val ownerExtras = c7.j_2.k(owner)
            val ownerScope = yy.b_2.a(composerImpl)
            val couponModel = a.a_2.B(CheckoutCouponViewModel::class, owner.viewModelStore, ownerExtras, ownerScope, null)
            composerImpl.q(false)
            resolvedCouponViewModel = couponModel as CheckoutCouponViewModel
            defaultsDirty = dirty and 0x7e.inv()
        }
        composerImpl.r()
        // The enter block from al.q_2 is rebuilt only when onTrackScreenEnter's slot reads 2048.
        // It is handed to n1.b_2.h with the key a0_2.a.
        val trackChanged = (defaultsDirty and 0x1c00) == 2048
        var trackEffect = composerImpl.L()
        val empty = l_2.a
        if (trackChanged || trackEffect === empty) {
            trackEffect = al.q_2(onTrackScreenEnter, null, 5)
            composerImpl.i0(trackEffect)
        }
        @Suppress("UNCHECKED_CAST")
        val trackBlock = trackEffect as kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Any?, Any?>
        n1.b_2.h(a0_2.a, composerImpl, trackBlock)
        // After the branch above, the coupon view model is whatever was resolved or passed; a null
        // passed in the reuse path makes the !! throw NullPointerException.
        val uiState = n1.b_2.n(resolvedCouponViewModel!!.uiState, composerImpl)
        // A scope remembered on the first pass and never rebuilt; the suggested-coupons sheet
        // content uses it.
        var rememberedScope = composerImpl.L()
        if (rememberedScope === empty) {
            rememberedScope = n1.b_2.o(composerImpl)
            composerImpl.i0(rememberedScope)
        }
        val coroutineScope = rememberedScope as kotlinx.coroutines.CoroutineScope
        val focusManager = composerImpl.k(e2_2.i) as e2.i_2
        val sheetState = o2_2.f(null, 6, composerImpl, 2)
        // Three states are handled: CheckoutCouponLoading, CheckoutCouponLoaded and the
        // CheckoutCouponError object. Any other state ends in the throw below.
        val state = uiState.value as CheckoutCouponUiState
        if (state is CheckoutCouponLoading) {
            composerImpl.X(-107413025)
            CheckoutLoadingPlaceholder(composerImpl, 0)
            composerImpl.q(false)
            restartCheckoutViewModel = resolvedCheckoutViewModel
        } else if (state is CheckoutCouponLoaded) {
            composerImpl.X(965299055)
            // The screen-level code is seeded once, from a of state.order.i, or an empty string
            // when that is null. A later state with another applied coupon does not reseed it.
            var rememberedCode = composerImpl.L()
            if (rememberedCode === empty) {
                val appliedCoupon = state.order.i
                rememberedCode = n1.b_2.x(if (appliedCoupon != null) appliedCoupon.a else "")
                composerImpl.i0(rememberedCode)
            }
            val couponCode = rememberedCode as MutableState
            val modifierCompanion = n.b
            val screenModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
                j0_2.d(4294506744L),
                j0_2.a,
            )
            val order = state.order
            val couponCodeValue = couponCode.value as String
            val validationStatus = state.validationStatus
            val isLoading = state.isLoading
            // The payment callback depends on focusManager, the whole state object, the coupon
            // view model and onGoToPaymentClicked (slot 2 reading 256), so every new state object
            // rebuilds it.
            val goToPaymentInvalid = composerImpl.i(focusManager) or composerImpl.g(state) or
                composerImpl.i(resolvedCouponViewModel) or ((defaultsDirty and 0x380) == 256)
            var onGoToPayment = composerImpl.L()
            if (goToPaymentInvalid || onGoToPayment === empty) {
                onGoToPayment = cl.u_2(focusManager, state, resolvedCouponViewModel, onGoToPaymentClicked)
                composerImpl.i0(onGoToPayment)
            }
            @Suppress("UNCHECKED_CAST")
            val goToPayment = onGoToPayment as kotlin.jvm.functions.Function0<Unit>
            // The apply callback is built with the couponCode state object, not its value, so it
            // is keyed only on focusManager and the coupon view model and survives text changes.
            val applyInvalid = composerImpl.i(focusManager) or composerImpl.i(resolvedCouponViewModel)
            var onApplyCoupon = composerImpl.L()
            if (applyInvalid || onApplyCoupon === empty) {
                onApplyCoupon = f1(focusManager, resolvedCouponViewModel, couponCode, 16)
                composerImpl.i0(onApplyCoupon)
            }
            @Suppress("UNCHECKED_CAST")
            val applyCoupon = onApplyCoupon as (Any?) -> Unit
            // The order-list callback from wk.d_2 depends only on the checkout view model.
            val orderEventInvalid = composerImpl.i(resolvedCheckoutViewModel)
            var onOrderListEvent = composerImpl.L()
            if (orderEventInvalid || onOrderListEvent === empty) {
                onOrderListEvent = wk.d_2(resolvedCheckoutViewModel, 1)
                composerImpl.i0(onOrderListEvent)
            }
            @Suppress("UNCHECKED_CAST")
            val orderListEvent = onOrderListEvent as (Any?) -> Unit
            // The focus callback from qm.d_2 is rebuilt for each new state object or coupon view
            // model.
            val focusInvalid = composerImpl.g(state) or composerImpl.i(resolvedCouponViewModel)
            var onFocusChanged = composerImpl.L()
            if (focusInvalid || onFocusChanged === empty) {
                onFocusChanged = qm.d_2(28, state, resolvedCouponViewModel)
                composerImpl.i0(onFocusChanged)
            }
            @Suppress("UNCHECKED_CAST")
            val focusChanged = onFocusChanged as (Any?) -> Unit
            restartCheckoutViewModel = resolvedCheckoutViewModel
            // 6 marks CheckoutContent's modifier slot; every other slot is left 0 for
            // CheckoutContent to check. couponCodeValue is the current value of the screen-level
            // state.
            CheckoutContent(
                screenModifier, order, goToPayment, applyCoupon, orderListEvent, validationStatus, couponCodeValue,
                focusChanged, isLoading, composerImpl, 6,
            )
            // A non-null suggestedCoupons opens the sheet through o2_2.a with a transparent color.
            // Dismissal goes through e_2(view model, 0). The sheet content from al.g_2 receives
            // the coupons, the remembered scope, the sheet state, the view model and the
            // screen-level couponCode state.
            val suggestedCoupons = state.suggestedCoupons
            if (suggestedCoupons == null) {
                composerImpl.X(966404979)
            } else {
                composerImpl.X(966404980)
                val transparent = g2.r.f
                val dismissInvalid = composerImpl.i(resolvedCouponViewModel)
                var onDismiss = composerImpl.L()
                if (dismissInvalid || onDismiss === empty) {
                    onDismiss = e_2(resolvedCouponViewModel, 0)
                    composerImpl.i0(onDismiss)
                }
                @Suppress("UNCHECKED_CAST")
                o2_2.a(
                    onDismiss as kotlin.jvm.functions.Function0<Unit>, modifierCompanion, sheetState, 0.0f, null, transparent, 0L, 0.0f, 0L,
                    null, null, null,
                    v1.c_2.e(
                        1603462572,
                        al.g_2(suggestedCoupons, coroutineScope, sheetState, resolvedCouponViewModel, couponCode, 6),
                        composerImpl,
                    ),
                    composerImpl, 805503024, 3544,
                )
            }
            composerImpl.q(false)
            composerImpl.q(false)
        } else {
            restartCheckoutViewModel = resolvedCheckoutViewModel
            // The error object is matched by equality; a state that is none of the three reaches
            // the throw.
            if (state != CheckoutCouponError) {
                throw u_2.p(-107413214, composerImpl, false)
            }
            composerImpl.X(-107340213)
            // The callback from e_2(view model, 1) is keyed on the coupon view model and handed to
            // xu.j0_2.K.
            val retryInvalid = composerImpl.i(resolvedCouponViewModel)
            var onRetry = composerImpl.L()
            if (retryInvalid || onRetry === empty) {
                onRetry = e_2(resolvedCouponViewModel, 1)
                composerImpl.i0(onRetry)
            }
            @Suppress("UNCHECKED_CAST")
            xu.j0_2.K(null, onRetry as kotlin.jvm.functions.Function0<Unit>, composerImpl, 0)
            composerImpl.q(false)
        }
        // The restart object gets the resolved view models when the body ran, and the ones passed
        // in when it was skipped.
        restartCouponViewModel = resolvedCouponViewModel
    } else {
        composerImpl.R()
        restartCouponViewModel = couponViewModel
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = bm.m(
            restartCheckoutViewModel, restartCouponViewModel, onGoToPaymentClicked, onTrackScreenEnter, changed, 15,
        )
    }
}

/**
 * Row of clickable dots, one for each page index from 0 up to pagerState.m(); a count of 0 leaves
 * the row empty. The dot whose index equals pagerState.k() takes R.color.primary and the others
 * R.color.tertiary. Slot 1 (coroutineScope) is preset to 16, so only pagerState is checked.
 */
fun PagerIndicator(pagerState: l0.c_2, coroutineScope: kotlinx.coroutines.CoroutineScope?, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(2102167571)
    val dirty = (if (composerImpl.g(pagerState)) 4 else 2) or changed or 0x10
    val restartCoroutineScope: kotlinx.coroutines.CoroutineScope?
    if (composerImpl.O(dirty and 1, (dirty and 0x13) != 18)) {
        composerImpl.T()
        val empty = l_2.a
        val defaultsDirty: Int
        val resolvedScope: kotlinx.coroutines.CoroutineScope?
        if ((changed and 1) != 0 && !composerImpl.y()) {
            composerImpl.R()
            defaultsDirty = dirty and 0x70.inv()
            resolvedScope = coroutineScope
        } else {
            // A scope created on the first pass and reused by every dot from then on.
            var rememberedScope = composerImpl.L()
            if (rememberedScope === empty) {
                rememberedScope = n1.b_2.o(composerImpl)
                composerImpl.i0(rememberedScope)
            }
            resolvedScope = rememberedScope as kotlinx.coroutines.CoroutineScope
            defaultsDirty = dirty and 0x70.inv()
        }
        composerImpl.r()
        val modifierCompanion = n.b
        val rowModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val rowPolicy = x0_2.a(g0.i_2.e, z1.c_2.D, composerImpl, 6)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, rowModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(rowPolicy, composerImpl, z2.j_2.f)
        n1.b_2.C(localMap, composerImpl, z2.j_2.e)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(materialized, composerImpl, z2.j_2.d)
        composerImpl.X(-1021431704)
        val pageCount = pagerState.m()
        for (page in 0 until pageCount) {
            val colorRes: Int
            if (pagerState.k() == page) {
                composerImpl.X(-551987771)
                colorRes = R.color.primary
            } else {
                composerImpl.X(-551986598)
                colorRes = R.color.tertiary
            }
            val color = m6.w_2.o(composerImpl, colorRes)
            composerImpl.q(false)
            // Each dot: padding 2, clipped to o0.j_2.a by lp.d_2.o, filled with the chosen color,
            // and sized 8.
            val dotModifier = androidx.compose.foundation.layout.d_2.m(
                androidx.compose.foundation.a_2.b(
                    lp.d_2.o(androidx.compose.foundation.layout.a_2.l(modifierCompanion, 2f), o0.j_2.a),
                    color,
                    j0_2.a,
                ),
                8f,
            )
            // A dot's handler is rebuilt when the scope changes, when pagerState's slot reads 4,
            // or when the page index at this call position differs. Each handler comes from dl.b_2
            // with the scope, the page and pagerState.
            val clickInvalid = composerImpl.i(resolvedScope) or ((defaultsDirty and 0xe) == 4) or composerImpl.e(page)
            var onDotClick = composerImpl.L()
            if (clickInvalid || onDotClick === empty) {
                onDotClick = dl.b_2(resolvedScope, page, 3, pagerState)
                composerImpl.i0(onDotClick)
            }
            @Suppress("UNCHECKED_CAST")
            g0.n.a(androidx.compose.foundation.a_2.f(dotModifier, null, onDotClick as kotlin.jvm.functions.Function0<Unit>, 15), composerImpl, 0)
        }
        composerImpl.q(false)
        composerImpl.q(true)
        restartCoroutineScope = resolvedScope
    } else {
        composerImpl.R()
        restartCoroutineScope = coroutineScope
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        // The restart object receives the resolved scope after a run and the caller's scope after
        // a skip.
        restartScope.d = oj.e_2(pagerState, changed, 9, restartCoroutineScope)
    }
}

/**
 * Sheet body. A close button sits in a box above a centered column: image, a title formatted with
 * titleArgument, a subtitle, a pager of coupons, the dot indicator and an apply button labelled
 * with the selected code. The selected code is local remembered state; a page effect receives it,
 * and the apply button hands it to onApplyCoupon's wrapper. Slots: modifier 0 forced to 6,
 * titleArgument 1, suggestedCoupons 2, onApplyCoupon 3, onClose 4.
 */
fun SuggestedCouponsSheet(
    modifier: Modifier?,
    titleArgument: String,
    suggestedCoupons: ti.b_2,
    onApplyCoupon: (Any?) -> Unit,
    onClose: kotlin.jvm.functions.Function0<Unit>,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(1213419356)
    val dirty = changed or 6 or (if (composerImpl.g(titleArgument)) 32 else 16) or
        (if (composerImpl.i(suggestedCoupons)) 256 else 128) or (if (composerImpl.i(onApplyCoupon)) 2048 else 1024) or
        (if (composerImpl.i(onClose)) 16384 else 8192)
    val restartModifier: Modifier?
    if (composerImpl.O(dirty and 1, (dirty and 0x2493) != 9362)) {
        // The initial selection is a of the item that cu.q_2.m0 takes from suggestedCoupons.a,
        // cast to ti.a_2. It is stored only on the first pass, so a new coupon list does not reset
        // it.
        var rememberedCode = composerImpl.L()
        val empty = l_2.a
        if (rememberedCode === empty) {
            rememberedCode = n1.b_2.x((cu.q_2.m0(suggestedCoupons.a) as ti.a_2).a)
            composerImpl.i0(rememberedCode)
        }
        val selectedCode = rememberedCode as MutableState
        pe.b_2.x(suggestedCoupons.a)
        // The page count provider from z_2 is rebuilt whenever the suggestedCoupons object
        // changes.
        val couponsChanged = composerImpl.i(suggestedCoupons)
        var pageCountProvider = composerImpl.L()
        if (couponsChanged || pageCountProvider === empty) {
            pageCountProvider = z_2(suggestedCoupons, 4)
            composerImpl.i0(pageCountProvider)
        }
        @Suppress("UNCHECKED_CAST")
        val pagerState = l0.d0_2.b(0, pageCountProvider as kotlin.jvm.functions.Function0<Unit>, composerImpl, 0, 2)
        // The current page is the key passed to n1.b_2.h below, next to the b6.n block. That block
        // is rebuilt when the coupons or pagerState change, and it is built with the selectedCode
        // state.
        val currentPage: Int = pagerState.k()
        val pageEffectInvalid = composerImpl.i(suggestedCoupons) or composerImpl.g(pagerState)
        var pageEffect = composerImpl.L()
        if (pageEffectInvalid || pageEffect === empty) {
            pageEffect = b6.n(suggestedCoupons, pagerState, selectedCode, null)
            composerImpl.i0(pageEffect)
        }
        @Suppress("UNCHECKED_CAST")
        n1.b_2.h(currentPage, composerImpl, pageEffect as kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, Any?, Any?>)
        val boxPolicy = g0.n.d(z1.c_2.a, false)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val modifierCompanion = n.b
        val materialized = z1.a_2.c(composerImpl, modifierCompanion)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        val setMeasurePolicy = z2.j_2.f
        n1.b_2.C(boxPolicy, composerImpl, setMeasurePolicy)
        val setLocalMap = z2.j_2.e
        n1.b_2.C(localMap, composerImpl, setLocalMap)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = z2.j_2.d
        n1.b_2.C(materialized, composerImpl, setModifier)
        // onClose's slot (bits 13-15) shifted right by 12 becomes slot 0 of o3_2.h. The button is
        // aligned with z1.c_2.c in the box, padded 12, bordered 1 with a fixed color in shape
        // o0.j_2.a, and shows suggestedCouponsCloseContent.
        o3_2.h(
            onClose,
            a.a_2.f(
                androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.layout.b_2.a.b(modifierCompanion, z1.c_2.c),
                    12f,
                ),
                1f,
                j0_2.d(4294506744L),
                o0.j_2.a,
            ),
            false, null, suggestedCouponsCloseContent, composerImpl,
            0x30000 or ((dirty shr 12) and 0xe),
            28,
        )
        val columnModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val centerAlignment = z1.c_2.H
        val spacing = 16f
        // The column spaces children 16 apart and aligns them with z1.c_2.H.
        val columnPolicy = g0.s_2.a(g0.i_2.g(spacing), centerAlignment, composerImpl, 54)
        val columnKeyHash = composerImpl.T.hashCode()
        val columnLocalMap = composerImpl.m()
        val columnMaterialized = z1.a_2.c(composerImpl, columnModifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(columnPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(columnLocalMap, composerImpl, setLocalMap)
        if (composerImpl.S || composerImpl.L() != columnKeyHash) {
            d0_2.t(columnKeyHash, composerImpl, columnKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(columnMaterialized, composerImpl, setModifier)
        val imageModifier = androidx.compose.foundation.layout.d_2.m(modifierCompanion, 120f)
        a4_2.h(
            lp.d_2.H(R.drawable.ic_order_history_failed_24dp, composerImpl, 6), null, imageModifier, null, null, 0.0f,
            null, composerImpl, 432, 120,
        )
        val titleModifier = androidx.compose.foundation.layout.a_2.n(modifierCompanion, spacing, 0.0f, 2)
        // titleArgument is the only format argument of checkout_suggested_coupons_title; v3.k_2(3)
        // is passed as the text alignment argument of both the title and the subtitle.
        val title = nc.c_2.S(R.string.checkout_suggested_coupons_title, arrayOf<Any?>(titleArgument), composerImpl)
        val titleFontSize = h8.g_2.D(22)
        val titleFontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val titleFontWeight = s_2.H
        val titleColor = j0_2.d(4280625975L)
        val titleStyle = k3.x0_2(titleColor, titleFontSize, titleFontWeight, null, titleFontFamily, null, 0L, null, null, 0, 0L, 0, 16777176)
        z5_2.b(
            title, titleModifier, 0L, 0L, null, null, null, 0L, null, v3.k_2(3), 0L, 0, false, 0, 0, null, titleStyle,
            composerImpl, 48, 0, 65020,
        )
        val subtitle = nc.c_2.T(composerImpl, R.string.checkout_suggested_coupons_subtitle)
        val subtitleFontSize = h8.g_2.D(16)
        val subtitleFontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14))
        val subtitleColor = j0_2.d(4282467921L)
        val subtitleStyle = k3.x0_2(subtitleColor, subtitleFontSize, null, null, subtitleFontFamily, null, 0L, null, null, 0, 0L, 0, 16777180)
        z5_2.b(
            subtitle, null, 0L, 0L, null, null, null, 0L, null, v3.k_2(3), 0L, 0, false, 0, 0, null, subtitleStyle,
            composerImpl, 0, 0, 65022,
        )
        // Full-width pager over pagerState; im.b_2 builds each page's content from the coupons,
        // onApplyCoupon and selectedCode.
        r2.c_2.b(
            pagerState, androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f), null, null, 0, 0.0f, null,
            null, false, null, null, null,
            v1.c_2.e(-1040595521, im.b_2(suggestedCoupons, onApplyCoupon, selectedCode, 2), composerImpl),
            composerImpl, 48, 24576, 16380,
        )
        // A null scope makes PagerIndicator remember its own, and changed 0 leaves pagerState's
        // slot for it to check.
        PagerIndicator(pagerState, null, composerImpl, 0)
        // The apply handler is rebuilt only when onApplyCoupon's slot reads 2048. It is built with
        // the selectedCode state object, so a new selection needs no rebuild.
        val applyChanged = (dirty and 0x1c00) == 2048
        var onApplyClick = composerImpl.L()
        if (applyChanged || onApplyClick === empty) {
            onApplyClick = c_2(1, onApplyCoupon, selectedCode)
            composerImpl.i0(onApplyClick)
        }
        // The button label is formatted from the current selectedCode value, so it follows each
        // change the page effect makes to the selection.
        @Suppress("UNCHECKED_CAST")
        mi.j_2.r(
            onApplyClick as kotlin.jvm.functions.Function0<Unit>,
            androidx.compose.foundation.layout.a_2.n(
                androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f),
                spacing,
                0.0f,
                2,
            ),
            false, null, null,
            nc.c_2.S(R.string.checkout_suggested_coupons_btn_label, arrayOf<Any?>(selectedCode.value as String), composerImpl),
            null, 0L, composerImpl, 48, 444,
        )
        composerImpl.q(true)
        composerImpl.q(true)
        restartModifier = modifierCompanion
    } else {
        composerImpl.R()
        restartModifier = modifier
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        restartScope.d = l3_2(restartModifier, titleArgument, suggestedCoupons, onApplyCoupon, onClose, changed, 13)
    }
}

/**
 * Loaded layout. A background fills the screen, with su.a_2.D running the al.n handler on taps and
 * 24 top padding. Inside, a column holds the order list (weight 1 with fill off, so it takes the
 * spare height), the coupon input section and the summary. Slots: order 1 through isLoading 8,
 * bits 4-6 up to 25-27; slot 0 (modifier) comes only from changed.
 */
fun CheckoutContent(
    modifier: Modifier,
    order: si.d_2,
    onGoToPayment: kotlin.jvm.functions.Function0<Unit>,
    onApplyCoupon: (Any?) -> Unit,
    onOrderListEvent: (Any?) -> Unit,
    validationStatus: CouponValidationStatus?,
    couponCode: String,
    onFocusChanged: (Any?) -> Unit,
    isLoading: Boolean,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.Z(1946892799)
    // Every one of the eight argument slots is checked and ORed into changed; validationStatus is
    // compared by ordinal, with null as -1.
    val dirty = changed or (if (composerImpl.i(order)) 32 else 16) or (if (composerImpl.i(onGoToPayment)) 256 else 128) or
        (if (composerImpl.i(onApplyCoupon)) 2048 else 1024) or (if (composerImpl.i(onOrderListEvent)) 16384 else 8192) or
        (if (composerImpl.e(validationStatus?.ordinal ?: -1)) 131072 else 65536) or
        (if (composerImpl.g(couponCode)) 1048576 else 524288) or (if (composerImpl.i(onFocusChanged)) 8388608 else 4194304) or
        (if (composerImpl.h(isLoading)) 67108864 else 33554432)
    // All nine slots unchanged sums to 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288 + 4194304 +
    // 33554432 = 38347922, which skips the body if bit 0 is clear.
    if (composerImpl.O(dirty and 1, (0x2492493 and dirty) != 38347922)) {
        val localFocusManager = e2_2.i
        val focusManager = composerImpl.k(localFocusManager) as e2.i_2
        val backgroundModifier = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
            j0_2.d(4294506744L),
            j0_2.a,
        )
        // The tap handler is keyed only on the focus manager.
        val focusManagerChanged = composerImpl.i(focusManager)
        var onTapOutside = composerImpl.L()
        val empty = l_2.a
        if (focusManagerChanged || onTapOutside === empty) {
            onTapOutside = al.n(focusManager, 4)
            composerImpl.i0(onTapOutside)
        }
        @Suppress("UNCHECKED_CAST")
        val tapModifier = androidx.compose.foundation.layout.a_2.p(
            su.a_2.D(backgroundModifier, onTapOutside as kotlin.jvm.functions.Function0<Unit>, composerImpl, 0),
            0.0f, 24f, 0.0f, 0.0f, 13,
        )
        // Insets from g0.b_2.e(composerImpl).g are applied on top of the tap modifier.
        val insetsModifier = g0.c_2.i(g0.c_2.f(tapModifier, g0.b_2.e(composerImpl).g))
        val spacing = 16f
        val arrangement = g0.i_2.g(spacing)
        val horizontalAlignment = z1.c_2.G
        val outerPolicy = g0.s_2.a(arrangement, horizontalAlignment, composerImpl, 6)
        val compositeKeyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.m()
        val materialized = z1.a_2.c(composerImpl, insetsModifier)
        val nodeFactory = z2.j_2.b
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        val setMeasurePolicy = z2.j_2.f
        n1.b_2.C(outerPolicy, composerImpl, setMeasurePolicy)
        val setLocalMap = z2.j_2.e
        n1.b_2.C(localMap, composerImpl, setLocalMap)
        val setCompositeKeyHash = z2.j_2.g
        if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
            d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        val setModifier = z2.j_2.d
        n1.b_2.C(materialized, composerImpl, setModifier)
        val modifierCompanion = n.b
        val innerModifier = g0.u_2.a(modifierCompanion)
        val innerPolicy = g0.s_2.a(g0.i_2.g(spacing), horizontalAlignment, composerImpl, 6)
        val innerKeyHash = composerImpl.T.hashCode()
        val innerLocalMap = composerImpl.m()
        val innerMaterialized = z1.a_2.c(composerImpl, innerModifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(innerPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(innerLocalMap, composerImpl, setLocalMap)
        if (composerImpl.S || composerImpl.L() != innerKeyHash) {
            d0_2.t(innerKeyHash, composerImpl, innerKeyHash, setCompositeKeyHash)
        }
        n1.b_2.C(innerMaterialized, composerImpl, setModifier)
        if (!(1.0f > 0.0)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        // List area: weight 1 without fill, 16 horizontal padding, background g2.r.f in the shape
        // from o0.j_2.a(12), and inner padding 16; items are spaced 8 apart.
        val listModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.n(LayoutWeightElement(1.0f, false), spacing, 0.0f, 2),
                g2.r.f,
                o0.j_2.a(12f),
            ),
            spacing,
        )
        val itemSpacing = g0.i_2.g(8f)
        // The list content from wk.e_2 is rebuilt when order changes or when onOrderListEvent's
        // slot (bits 13-15) reads 16384.
        val listContentInvalid = composerImpl.i(order) or ((dirty and 0xe000) == 16384)
        var listContent = composerImpl.L()
        if (listContentInvalid || listContent === empty) {
            listContent = wk.e_2(order, onOrderListEvent, 1)
            composerImpl.i0(listContent)
        }
        @Suppress("UNCHECKED_CAST")
        h8.g_2.b(
            listModifier, null, null, itemSpacing, null, null, false, null, listContent as (Any?) -> Unit,
            composerImpl, 24576, 494,
        )
        val inputModifier = androidx.compose.foundation.layout.a_2.n(modifierCompanion, spacing, 0.0f, 2)
        // The focus manager is read again from the same local and handed to the input section.
        val inputFocusManager = composerImpl.k(localFocusManager) as e2.i_2
        val dirtyShr15 = dirty shr 15
        val dirtyShr6 = dirty shr 6
        // Mask for the input section. couponCode, slot 6 (bits 19-21), shifted right by 15 becomes
        // slot 1. onApplyCoupon stays in slot 3. validationStatus, slot 5 (bits 16-18), shifted
        // right by 3 becomes slot 4. onFocusChanged, slot 7 (bits 22-24), shifted right by 6
        // becomes slot 5. isLoading, slot 8 (bits 25-27), shifted right by 6 becomes slot 6. 6
        // fills the modifier slot, and focusManager's slot 2 is left 0.
        CouponInputSection(
            inputModifier, couponCode, inputFocusManager, onApplyCoupon, validationStatus, onFocusChanged, isLoading,
            composerImpl,
            (dirtyShr15 and 0x70) or 6 or (dirty and 0x1c00) or ((dirty shr 3) and 0xe000) or
                (0x70000 and dirtyShr6) or (dirtyShr6 and 0x380000),
        )
        composerImpl.q(true)
        // order (slot 1) and onGoToPayment (slot 2) keep their positions. isLoading, slot 8,
        // shifted right by 15 lands in slot 3 (bits 10-12). 6 fills slot 0, so the summary's skip
        // test can pass.
        OrderRecapSummary(
            order, onGoToPayment, isLoading, composerImpl,
            (dirty and 0x380) or ((dirty and 0x70) or 6) or (dirtyShr15 and 0x1c00),
        )
        composerImpl.q(true)
    } else {
        composerImpl.R()
    }
    val restartScope = composerImpl.s()
    if (restartScope != null) {
        // The restart object captures all nine arguments and the raw changed value.
        restartScope.d = i0_2(
            modifier, order, onGoToPayment, onApplyCoupon, onOrderListEvent, validationStatus, couponCode,
            onFocusChanged, isLoading, changed,
        )
    }
}
