/*
 * Holds several small composable bodies in one Function3 class. classId is fixed at construction
 * and selects which body runs, and each body uses onAction as its click or action callback. Id 0
 * emits a layout node containing ReviewSection, and 1 shows an action button with the customise
 * text. Id 2 and any unlisted id show clickable FAQ text, 3 and 5 show a WarningMessage, and 4
 * shows GridItems.ActionItem. Ids 1, 2, 4 and the fallback check the changed flags and otherwise
 * call R, while 0, 3 and 5 run in full on every call.
 */
package app.checkout.thankyou

import app.ui.compose.ComposeHelpers
import callback.ClickCallbackLambda
import com.quarera.pelredor.R
import griditem.GridItems
import modifier.ClickModifiers
import theme.Dimensions
import theme.LocalDimensions
import warning.WarningMessages

class ThankYouSectionLambda(
    val classId: Int,
    val onAction: () -> Unit
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is never read. p2 must be an androidx.compose.runtime.Composer, and in branches 1, 2, 4 and else p3 must be an Int;
     * otherwise the casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any classId outside 0 to 5, including negatives, falls to the else branch.
        when (classId) {
            0 -> {
                val composer = p2 as androidx.compose.runtime.Composer
                // Layout node emitted inline: measure policy, composition locals, modifier, then the children
                val measurePolicy = g0.s_2.a(g0.i_2.c, z1.c_2.G, composer, 0)
                // Every branch except 3 and 5 casts to ComposerImpl, so those branches need that
                // concrete composer or they throw ClassCastException.
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                val compositeKeyHash = composerImpl.T.hashCode()
                val localMap = composerImpl.m()
                val companion = z1.n.b
                val modifier = z1.a_2.c(composer, companion)
                val constructor = z2.j_2.b
                composerImpl.b0()
                if (composerImpl.S) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.l0()
                }
                n1.b_2.C(measurePolicy, composer, z2.j_2.f)
                n1.b_2.C(localMap, composer, z2.j_2.e)
                val setCompositeKeyHash = z2.j_2.g
                if (composerImpl.S || composerImpl.L() != compositeKeyHash) {
                    v.d0_2.t(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                n1.b_2.C(modifier, composer, z2.j_2.d)
                // ReviewSection gets null as its first argument and onAction as its callback, and
                // it is the first child emitted into the node.
                ReviewSection(null, onAction, composer, 0)
                g0.c_2.b(composer, androidx.compose.foundation.layout.d_2.e(companion, 20f))
                composerImpl.q(true)
            }
            1 -> {
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                // The test is false only when bit 4 is set and bit 0 is clear: changed 16 gives
                // false, while 17 or 0 gives true. Branches 2, 4 and the fallback use the same
                // test.
                val parametersChanged = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if (composerImpl.O(changed and 1, parametersChanged)) {
                    // The horizontal padding comes from the Dimensions supplied through
                    // LocalDimensions, so a different theme value changes the button's inset.
                    val modifier = androidx.compose.foundation.layout.a_2.n(
                        androidx.compose.foundation.layout.d_2.d(z1.n.b, 1.0f),
                        (composerImpl.k(LocalDimensions) as Dimensions).horizontalPadding,
                        0.0f,
                        2
                    )
                    val text = nc.c_2.T(composerImpl, R.string.catalog_custom_product_details_customize)
                    ComposeHelpers.actionButton(
                        onAction, modifier, false, null, null, null, null, 0.0f, 0.0f, text, null,
                        composerImpl, 0, 24572
                    )
                } else {
                    // On this path the button is not emitted at all.
                    composerImpl.R()
                }
            }
            2 -> {
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                val parametersChanged = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if (composerImpl.O(changed and 1, parametersChanged)) {
                    val modifier = androidx.compose.foundation.layout.a_2.l(z1.n.b, 16f)
                    val callback = onAction
                    // The click lambda is cached in the slot read by L(). A new
                    // ClickCallbackLambda is built and stored with i0 only when g reports onAction
                    // changed or the slot still holds androidx.compose.runtime.Composer.Empty. An unchanged onAction therefore
                    // keeps the same instance across recompositions.
                    val invalid = composerImpl.g(callback)
                    var onClick = composerImpl.L()
                    if (invalid || onClick == androidx.compose.runtime.Composer.Empty) {
                        // The first argument, 10, is the only difference from the fallback branch,
                        // which passes 29.
                        onClick = ClickCallbackLambda(10, callback)
                        composerImpl.i0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val clickable = ClickModifiers.clickable(modifier, onClick as () -> Unit, composerImpl, 6)
                    // The FAQ text carries the clickable modifier, so a tap runs the cached
                    // ClickCallbackLambda built with onAction.
                    i1.z5_2.b(
                        nc.c_2.T(composerImpl, R.string.faq), clickable, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131068
                    )
                } else {
                    composerImpl.R()
                }
            }
            // No flags are checked here, so WarningMessage is called on every invocation with the
            // size-too-big and reset texts.
            3 -> {
                val composer = p2 as androidx.compose.runtime.Composer
                WarningMessages.WarningMessage(
                    nc.c_2.T(composer, R.string.text_size_selector_size_too_big),
                    nc.c_2.T(composer, R.string.text_size_selector_reset_size),
                    onAction,
                    0,
                    composer,
                    0
                )
            }
            4 -> {
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                val parametersChanged = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if (composerImpl.O(changed and 1, parametersChanged)) {
                    // Same caching as branch 2 with 24 as the first argument, but the callback
                    // goes straight to GridItems.ActionItem with no modifier.
                    val callback = onAction
                    val invalid = composerImpl.g(callback)
                    var onClick = composerImpl.L()
                    if (invalid || onClick == androidx.compose.runtime.Composer.Empty) {
                        onClick = ClickCallbackLambda(24, callback)
                        composerImpl.i0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    GridItems.ActionItem(onClick as () -> Unit, composerImpl, 0)
                } else {
                    composerImpl.R()
                }
            }
            5 -> {
                val composer = p2 as androidx.compose.runtime.Composer
                // Unlike branch 3, both texts are null and the last argument is 3.
                WarningMessages.WarningMessage(null, null, onAction, 0, composer, 3)
            }
            else -> {
                val composer = p2 as androidx.compose.runtime.Composer
                val changed = p3 as Int
                val parametersChanged = (changed and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                if (composerImpl.O(changed and 1, parametersChanged)) {
                    val modifier = androidx.compose.foundation.layout.a_2.l(z1.n.b, 16f)
                    val callback = onAction
                    val invalid = composerImpl.g(callback)
                    var onClick = composerImpl.L()
                    if (invalid || onClick == androidx.compose.runtime.Composer.Empty) {
                        // Apart from the 29 here, this branch matches branch 2 step for step.
                        onClick = ClickCallbackLambda(29, callback)
                        composerImpl.i0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val clickable = ClickModifiers.clickable(modifier, onClick as () -> Unit, composerImpl, 6)
                    i1.z5_2.b(
                        nc.c_2.T(composerImpl, R.string.faq), clickable, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131068
                    )
                } else {
                    composerImpl.R()
                }
            }
        }
        // Every branch ends here with Unit, which satisfies the Any? return type.
        return Unit
    }
}
