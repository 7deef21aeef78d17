/*
 * Supplies four composable bodies behind one Function4, chosen by kind. Each body reads two
 * captured values plus four call arguments, the third of which is cast to ComposerImpl. Every body
 * follows the same pattern for its callbacks: it reads a stored value via L(), rebuilds the
 * callback when an i or g check on its inputs returns true or the value read is Composer.Empty,
 * and passes the new callback to i0. It then hands the callbacks to a content function. Kind 0
 * obtains a FeedViewModel, starts a Google Pay request, reacts to the view model's CheckoutState
 * and renders a card form, while kinds 1 and 2 build help and navigation actions and the last kind
 * lays out one pager page.
 */
package app.checkout

import android.app.Activity
import androidx.lifecycle.ViewModelStoreOwner
import app.dispatch.LambdaDispatcher
import app.dispatch.SwitchInvoker
import app.dispatch.ViewUpdater
import com.google.android.gms.internal.measurement.e5
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.gms.wallet.contract.TaskResultContracts.GetPaymentDataResult
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import checkout2.CheckoutInputDomainModel
import checkout2.PriceFormatter
import app.payment.googlepay.GooglePayController
import app.payment.googlepay.GooglePayMapper
import maps.delegate.ResourceLookup
import help.HelpMenuAction
import org.json.JSONArray
import org.json.JSONObject
import app.database.ModifierFactory
import app.checkout4.SnackBarState
import app.store.model.AvailableStoreDomainModel
import app.checkout5.FinishActivity

// Composable content lambdas merged into one class; kind selects which body runs.
class SwitchingComposeLambda(
    val kind: Int,
    val capture1: Any?,
    val capture2: Any?
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * The arguments arrive in order as two content values, the Composer and the changed-flags Int,
     * and their concrete types depend on kind.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        when (kind) {
            0 -> {
                val action = capture1 as Function0<*>
                val snack = capture2 as SnackBarState
                val selectedStore = first as AvailableStoreDomainModel
                val checkoutInfo = second as CheckoutInputDomainModel
                val composer = third as androidx.compose.runtime.Composer
                val changed = fourth as Int
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                val infoChanged = composerImpl.i(checkoutInfo)
                var rememberedParameters = composerImpl.L()
                val empty = androidx.compose.runtime.Composer.Empty
                // A DisplayNameLambda over checkoutInfo is rebuilt when i(checkoutInfo) is true or
                // nothing is stored yet, and it is then given to the view-model factory as
                // paymentAction.
                if (infoChanged || rememberedParameters == empty) {
                    rememberedParameters = DisplayNameLambda(checkoutInfo, 0)
                    composerImpl.i0(rememberedParameters)
                }
                val paymentAction = rememberedParameters as Function0<*>
                composerImpl.X(-1614864554)
                val owner: ViewModelStoreOwner? = w5.a_2.a(composerImpl)
                // Without a ViewModelStoreOwner from w5.a_2.a, no view model can be obtained, so
                // the body throws IllegalStateException.
                if (owner == null) {
                    throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                }
                val creationExtras = c7.j_2.k(owner)
                val scope: kz.a_2 = yy.b_2.a(composerImpl)
                // The FeedViewModel comes from the owner's viewModelStore, with creation extras, a
                // scope and the remembered paymentAction. Every X call in this body is matched by
                // a later q(false), as here.
                val viewModel = a.a_2.B(FeedViewModel::class, owner.viewModelStore, creationExtras, scope, paymentAction)
                composerImpl.q(false)
                val feed = viewModel as FeedViewModel
                // GetPaymentDataResult is the Google Pay activity-result contract, and its handler
                // is a LambdaDispatcher over feed, rebuilt when i(feed) is true.
                val result = GetPaymentDataResult()
                val feedChanged = composerImpl.i(feed)
                var rememberedResultHandler = composerImpl.L()
                if (feedChanged || rememberedResultHandler == empty) {
                    rememberedResultHandler = LambdaDispatcher(feed, 3)
                    composerImpl.i0(rememberedResultHandler)
                }
                val launcher = z3_2.y(result, rememberedResultHandler as Function1<Any?, Any?>, composerImpl, 0)
                val currentActivity = composerImpl.k(g.g_2.a)
                // The cast throws ClassCastException unless the value read via k(g.g_2.a) is a
                // CheckoutActivity.
                val activity = currentActivity as CheckoutActivity
                val mapper: GooglePayMapper = feed.store
                val paymentLauncher = launcher
                val paymentJson: JSONObject = e5.i(checkoutInfo)
                val totalPrice = checkoutInfo.totalPrice
                // A null totalPrice is formatted as 0.0F, so requestPayment always receives a
                // price string.
                val priceText = PriceFormatter.format(if (totalPrice != null) totalPrice else 0.0F)
                val currencyCode = checkoutInfo.currencyCode
                val controller = mapper as GooglePayController
                controller.requestPayment(activity, paymentLauncher, paymentJson, priceText, currencyCode, false)
                var rememberedCardMethod = composerImpl.L()
                // The card method is read from the controller only when the stored value is
                // Composer.Empty. Unlike the other stored values it has no key check, so a later
                // controller does not replace it.
                if (rememberedCardMethod == empty) {
                    rememberedCardMethod = controller.cardPaymentMethod
                    composerImpl.i0(rememberedCardMethod)
                }
                val array = rememberedCardMethod as JSONArray
                // value is the current CheckoutState read from feed.actions, and each branch below
                // is bracketed by X and q(false) calls.
                val value = n1.b_2.n(feed.actions, composerImpl).value as CheckoutState
                if (value is CheckoutLoading) {
                    composerImpl.X(-1049391310)
                    composerImpl.q(false)
                } else if (value is ProgressUpdate) {
                    composerImpl.X(-1049260676)
                    composerImpl.q(false)
                    // Only ProgressUpdate runs the captured action, and CheckoutLoading adds
                    // nothing.
                    action.invoke()
                } else {
                    if (value !is CheckoutFailure) {
                        // Any state other than loading, progress or failure throws the value
                        // returned by n4.u_2.p.
                        throw n4.u_2.p(658882662, composerImpl, false)
                    }
                    composerImpl.X(-1049130352)
                    val message = value.message
                    // A failure with a null message shows nothing. Otherwise a SuspendWriteLambda
                    // over snack and message is rebuilt when either g check is true, and is passed
                    // with snack.scope to kx.c0_2.B.
                    if (message == null) {
                        composerImpl.X(-1049130353)
                    } else {
                        composerImpl.X(-1049130352)
                        val snackScope: kotlinx.coroutines.CoroutineScope = snack.scope
                        // Boolean or does not short-circuit, so both g calls run even when the
                        // first returns true.
                        val changedSnack = composerImpl.g(snack) or composerImpl.g(message)
                        var rememberedMessageTask = composerImpl.L()
                        if (changedSnack || rememberedMessageTask == empty) {
                            rememberedMessageTask = SuspendWriteLambda(snack, message, null, 0)
                            composerImpl.i0(rememberedMessageTask)
                        }
                        kx.c0_2.B(snackScope, null, null, rememberedMessageTask as Function2<Any?, Any?, Any?>, 3)
                    }
                    composerImpl.q(false)
                    composerImpl.q(false)
                }
                val changedForForm = composerImpl.i(feed)
                var rememberedFormHandler = composerImpl.L()
                if (changedForForm || rememberedFormHandler == empty) {
                    rememberedFormHandler = MultiCaseLambda(feed, 0)
                    composerImpl.i0(rememberedFormHandler)
                }
                val formHandler = rememberedFormHandler as Function3<Any?, Any?, Any?, Any?>
                val changedForSubmit = composerImpl.i(feed)
                var rememberedSubmit = composerImpl.L()
                if (changedForSubmit || rememberedSubmit == empty) {
                    rememberedSubmit = SwitchInvoker(feed, 3)
                    composerImpl.i0(rememberedSubmit)
                }
                // The form handler MultiCaseLambda and submit SwitchInvoker are both checked
                // against feed. The flags keep bits 4 to 6 of changed, moved down three places;
                // for example, changed 54 (0b110110) shifted right by 3 gives 6, and 6 and 0xe
                // gives 6.
                PaymentCardForm(checkoutInfo, array, formHandler, rememberedSubmit as Function0<*>, composerImpl, (changed shr 3) and 0xe)
            }
            1 -> {
                val itemList = capture1 as z5.a0_2
                val content = capture2 as Function1<Any?, Any?>
                val navScope = first as x.j_2
                val entry = second as z5.k_2
                val composer = third as androidx.compose.runtime.Composer
                (fourth as Int)
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                val itemChanged = composerImpl.i(itemList)
                var rememberedAction = composerImpl.L()
                if (itemChanged || rememberedAction == androidx.compose.runtime.Composer.Empty) {
                    // HelpMenuAction variant 0 over itemList becomes the action passed to
                    // ModifierFactory.Content together with the captured content.
                    rememberedAction = HelpMenuAction(itemList, 0)
                    composerImpl.i0(rememberedAction)
                }
                ModifierFactory.Content(null, rememberedAction as Function0<*>, content, composerImpl, 0)
            }
            2 -> {
                val itemList = capture1 as z5.a0_2
                val activity = capture2 as Activity
                val navScope = first as x.j_2
                val entry = second as z5.k_2
                val composer = third as androidx.compose.runtime.Composer
                (fourth as Int)
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                val changedForPrimary = composerImpl.i(itemList)
                var rememberedPrimary = composerImpl.L()
                val empty = androidx.compose.runtime.Composer.Empty
                if (changedForPrimary || rememberedPrimary == empty) {
                    // HelpMenuAction variants 2 and 3 give the primary and secondary navigation,
                    // each with its own stored value and its own i(itemList) check.
                    rememberedPrimary = HelpMenuAction(itemList, 2)
                    composerImpl.i0(rememberedPrimary)
                }
                val onPrimaryNavigation = rememberedPrimary as Function0<*>
                val changedForSecondary = composerImpl.i(itemList)
                var rememberedSecondary = composerImpl.L()
                if (changedForSecondary || rememberedSecondary == empty) {
                    rememberedSecondary = HelpMenuAction(itemList, 3)
                    composerImpl.i0(rememberedSecondary)
                }
                val onSecondaryNavigation = rememberedSecondary as Function0<*>
                val activityChanged = composerImpl.i(activity)
                var rememberedFinish = composerImpl.L()
                if (activityChanged || rememberedFinish == empty) {
                    rememberedFinish = FinishActivity(activity, 0)
                    composerImpl.i0(rememberedFinish)
                }
                // The three callbacks reach ResourceLookup.Content in order: primary, secondary,
                // then finish.
                ResourceLookup.Content(null, onPrimaryNavigation, onSecondaryNavigation, rememberedFinish as Function0<*>, composerImpl, 0)
            }
            else -> {
                val items = capture1 as List<*>
                val onPage = capture2 as Function1<Any?, Any?>
                val pager = first as l0.t_2
                val page = second as Int
                val composer = third as androidx.compose.runtime.Composer
                val changedFlags = fourth as Int
                val contentArg = j0.a_2(2)
                val spacing = 8f
                // The same 8 spacing is used for all four sides of the padding.
                val padding = g0.t0_2(spacing, spacing, spacing, spacing)
                val verticalArrangement = g0.i_2.c
                val horizontalAlignment = g0.i_2.e
                val modifier = androidx.compose.foundation.layout.d_2.b(z1.n.b, 1.0F)
                val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                // page counts as changed when (changedFlags and 0x30) equals 32, or when
                // ((changedFlags and 0x70) xor 0x30) exceeds 32 and e(page) is true. Flags 0x20
                // pass the second test without calling e, flags 0x10 give 32 and 0x10 and fail
                // both, and flags 0 give 48 and so call e(page). The outer or always evaluates
                // i(items) and g(onPage).
                val itemsChanged = composerImpl.i(items) or
                        ((((changedFlags and 0x70) xor 0x30) > 32 && composerImpl.e(page)) || ((changedFlags and 0x30) == 32)) or
                        composerImpl.g(onPage)
                var rememberedContent = composerImpl.L()
                if (itemsChanged || rememberedContent == androidx.compose.runtime.Composer.Empty) {
                    // ViewUpdater takes items, the page index, 4 and onPage, and is rebuilt
                    // whenever the combined check above is true.
                    rememberedContent = ViewUpdater(items, page, 4, onPage)
                    composerImpl.i0(rememberedContent)
                }
                // The stored page content is passed as the lambda argument, together with the
                // padding, arrangement, alignment and modifier built above.
                fe.b_2.g(contentArg, modifier, null, padding, verticalArrangement, horizontalAlignment, null, false, null, rememberedContent as Function1<Any?, Any?>, composerImpl, 1772592, 0, 916)
            }
        }
        // All kinds end by returning Unit.
        return Unit
    }
}
