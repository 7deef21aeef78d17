/*
 * Acts as a four-argument function whose kind field picks one of two screens. Kind 0 calls
 * PaymentCardForm.screen with three callbacks, and any other kind calls StoreSelectionRoute.screen
 * with five. The third argument is the Compose composer, and each callback is built from the
 * navigator, reporter or activity field and stored through it so later calls can reuse it. The
 * other arguments are only cast.
 */
package app.checkout5

import android.app.Activity
import app.checkout.ui.PaymentCardForm
import app.checkout2.NavigateAction
import app.install.AttributionReporter
import app.storeselection.StoreSelectionRoute
import help.HelpMenuAction

/**
 * One instance always draws the same screen, because kind is fixed at construction and read again
 * on every invoke.
 */
class StoreSelectionScreen(
    val navigator: z5.a0_2,
    val reporter: AttributionReporter,
    val activity: Activity,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Both branches return Unit; the Any? result type exists only to satisfy Function4.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                // Each cast throws ClassCastException on a mismatch, so callers must pass x.j_2,
                // z5.k_2, a Composer and an Int in that order.
                p1 as x.j_2
                p2 as z5.k_2
                val p3 = p3 as androidx.compose.runtime.Composer
                p4 as Int
                // The second cast narrows p3 to ComposerImpl, the type whose i, L and i0 members
                // the blocks below call.
                p3 as androidx.compose.runtime.ComposerImpl
                val nav = navigator
                // A new lambda is built and handed to p3.i0 only when changedForFirst is true or
                // the value read back equals androidx.compose.runtime.Composer.Empty. Otherwise the value read back is reused and
                // must already be a () -> Unit.
                val changedForFirst = p3.i(nav)
                val rememberedValue = p3.L()
                val empty = androidx.compose.runtime.Composer.Empty
                val onBack: () -> Unit = if (changedForFirst || rememberedValue == empty) {
                    val lambda = HelpMenuAction(nav, 7)
                    p3.i0(lambda)
                    lambda
                } else {
                    rememberedValue as () -> Unit
                }
                // Same pattern, keyed on the reporter: NavigateAction with code 14 is built when
                // p3.i(tracker) is true or the read-back value is empty.
                val tracker = reporter
                val changedForSecond = p3.i(tracker)
                val it = p3.L()
                val onBack2: () -> Unit = if (changedForSecond || it == empty) {
                    val lambda2 = NavigateAction(tracker, 14)
                    p3.i0(lambda2)
                    lambda2
                } else {
                    it as () -> Unit
                }
                // Same pattern for the activity, producing ComposeLambda with code 2.
                val host = activity
                val changedForThird = p3.i(host)
                val it2 = p3.L()
                val onBack3: () -> Unit = if (changedForThird || it2 == empty) {
                    val lambda3 = ComposeLambda(host, 2)
                    p3.i0(lambda3)
                    lambda3
                } else {
                    it2 as () -> Unit
                }
                // The callbacks are passed in the order they were built: navigator, reporter,
                // activity. The leading null and the trailing 0 are fixed.
                PaymentCardForm.screen(null, onBack, onBack2, onBack3, p3, 0)
                return Unit
            }
            else -> {
                p1 as x.j_2
                p2 as z5.k_2
                val p3 = p3 as androidx.compose.runtime.Composer
                p4 as Int
                p3 as androidx.compose.runtime.ComposerImpl
                // The three navigator blocks differ only in the code passed to HelpMenuAction (4,
                // 5, 6). Each one calls p3.i(nav) again rather than sharing one result.
                val nav = navigator
                val changedForFirst = p3.i(nav)
                val rememberedValue = p3.L()
                val empty = androidx.compose.runtime.Composer.Empty
                val onBack: () -> Unit = if (changedForFirst || rememberedValue == empty) {
                    val lambda = HelpMenuAction(nav, 4)
                    p3.i0(lambda)
                    lambda
                } else {
                    rememberedValue as () -> Unit
                }
                val changedForSecond = p3.i(nav)
                val it = p3.L()
                val onBack2: () -> Unit = if (changedForSecond || it == empty) {
                    val lambda2 = HelpMenuAction(nav, 5)
                    p3.i0(lambda2)
                    lambda2
                } else {
                    it as () -> Unit
                }
                val changedForThird = p3.i(nav)
                val it2 = p3.L()
                val onBack3: () -> Unit = if (changedForThird || it2 == empty) {
                    val lambda3 = HelpMenuAction(nav, 6)
                    p3.i0(lambda3)
                    lambda3
                } else {
                    it2 as () -> Unit
                }
                // Reporter block, producing NavigateAction with code 11 instead of the 14 used for
                // kind 0.
                val tracker = reporter
                val changedForFourth = p3.i(tracker)
                val it3 = p3.L()
                val onBack4: () -> Unit = if (changedForFourth || it3 == empty) {
                    val lambda4 = NavigateAction(tracker, 11)
                    p3.i0(lambda4)
                    lambda4
                } else {
                    it3 as () -> Unit
                }
                // Activity block, producing ComposeLambda with code 1 instead of the 2 used for
                // kind 0.
                val host = activity
                val changedForFifth = p3.i(host)
                val it4 = p3.L()
                val onBack5: () -> Unit = if (changedForFifth || it4 == empty) {
                    val lambda5 = ComposeLambda(host, 1)
                    p3.i0(lambda5)
                    lambda5
                } else {
                    it4 as () -> Unit
                }
                // Five callbacks in build order: three navigator actions, then the reporter
                // action, then the activity action.
                StoreSelectionRoute.screen(null, onBack, onBack2, onBack3, onBack4, onBack5, p3, 0)
                return Unit
            }
        }
    }
}
