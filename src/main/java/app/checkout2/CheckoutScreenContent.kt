/*
 * Renders three checkout screens through one Function4, with the kind field picking the branch.
 * Kind 0 builds the payment recap with a Google Pay fast checkout, kind 1 shows the checkout
 * route, and any other value runs order confirmation with a Stripe payment launcher; the secondary
 * constructor sets kind 2 for that case. The invoke arguments arrive untyped and each branch casts
 * them: p3 is always the Composer, and p4, where read, is its changed mask. Each branch caches
 * parameters and lambdas in composer slots read in a fixed order, rebuilding them only when their
 * keyed inputs change. It then reacts to its view model's state flow by calling back, showing a
 * snack bar or navigating.
 */
package app.checkout2

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.dispatch.LambdaDispatcher
import app.analytics2.AnalyticsTracker
import app.callbacks.NoArgForwarder
import app.callbacks.OneArgForwarder
import app.cart.CartOps
import app.checkout4.CheckoutCustomerInfoViewModel
import app.checkout4.SnackBarState
import app.checkoutroute.CheckoutRoute
import app.confirm.CheckoutActivityHolder
import checkout.confirm.CheckoutConfirmComposables
import app.confirm.CheckoutConfirmRoute
import checkout.confirm.FeedViewModel
import app.confirm.OrderConfirmed
import app.confirm.StateCallback
import checkout.confirm.StringForwarder
import app.content.ListItemsLambda
import app.core.CallbackAdapter
import app.dispatch.ActionDispatcher
import app.dispatch.DispatchLambda
import app.dispatch.ViewModelAction
import checkout2.CheckoutInputDomainModel
import app.feature.FeatureFlags
import app.feature.PaymentFlow
import app.install.AttributionReporter
import app.payment.googlepay.GooglePayController
import app.routes.NavigationLambda
import app.store.model.AvailableStoreDomainModel
import app.theme.LocalAppColors
import app.theme.LocalSpacing
import app.ui.list.ItemList
import app.ui.util.UiHelpers
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.contract.ApiTaskResult
import com.google.android.gms.wallet.contract.TaskResultContracts
import com.quarera.pelredor.R
import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.rememberPaymentLauncher
import coroutines.BackAction
import coroutines.CheckoutParameters
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersDefinition

/**
 * Five values whose types depend on kind; every branch casts them, so a value of the wrong type
 * for the chosen kind fails with ClassCastException inside invoke.
 */
class CheckoutScreenContent(
    val state: CheckoutCustomerInfoViewModel,
    val callback: Any?,
    val dependency: Any?,
    val viewModelHolder: Any?,
    val extraDependency: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Reorders its arguments into the primary constructor so the snack bar state lands in
     * viewModelHolder and the three callbacks in callback, dependency and extraDependency,
     * matching the casts of the else branch; kind 2 matches neither 0 nor 1.
     */
    constructor(
        viewModelHolder: SnackBarState,
        callback: () -> Unit,
        state: CheckoutCustomerInfoViewModel,
        dependency: () -> Unit,
        extraDependency: () -> Unit,
    ) : this(state, callback, dependency, viewModelHolder, extraDependency, 2)

    /**
     * For kinds 0 and 2, p1 is the store, p2 the checkout input, p3 the Composer and p4 the
     * changed mask; kind 1 reads only p3.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ) {
        when (kind) {
            0 -> {
                val onBack = callback as (Any?) -> Unit
                val screenModifier = dependency as Modifier
                val snackBarState = viewModelHolder as SnackBarState
                val featureViewModel = extraDependency as FeatureFlags
                val store = p1 as AvailableStoreDomainModel
                val checkoutInfo = p2 as CheckoutInputDomainModel
                val composer = p3 as Composer
                val changed = p4 as Int
                // The Koin parameter definition is rebuilt whenever the checkout input or
                // customer-info view model instance changes. Slot reads must keep this order,
                // because the composer hands out remembered values by position.
                val dirtySt = composer.changedInstance(checkoutInfo) or composer.changedInstance(state)
                var value = composer.rememberedValue()
                if (dirtySt || value === Composer.Empty) {
                    value = ActionDispatcher(5, checkoutInfo, state)
                    composer.updateRememberedValue(value)
                }
                val viewModel = koinViewModel<PaymentRecapViewModel>(parameters = value as ParametersDefinition)
                val contract = TaskResultContracts.GetPaymentDataResult()
                val dirtyViewModel = composer.changedInstance(viewModel)
                var onPaymentData = composer.rememberedValue()
                // The payment data callback is keyed only on the view model, so a new
                // PaymentRecapViewModel yields a new DispatchLambda before the launcher below is
                // built from it.
                if (dirtyViewModel || onPaymentData === Composer.Empty) {
                    onPaymentData = DispatchLambda(viewModel, 11)
                    composer.updateRememberedValue(onPaymentData)
                }
                val paymentDataLauncher =
                    z3_2.y(contract, onPaymentData as (ApiTaskResult<PaymentData>) -> Unit, composer, 0)
                val activity = composer.consume(LocalActivity) as CheckoutActivity
                // Sent on every composition that reaches this line. LocalActivity is cast to
                // CheckoutActivity, so this branch requires that activity as host.
                viewModel.onEvent(InitGooglePayService(activity, checkoutInfo, paymentDataLauncher))
                var cardPaymentMethod = composer.rememberedValue()
                // Has no key: the card payment method is read from the GooglePayController once,
                // on first composition, and is kept even if the view model instance later changes.
                if (cardPaymentMethod === Composer.Empty) {
                    cardPaymentMethod = (viewModel.googlePay as GooglePayController).cardPaymentMethod
                    composer.updateRememberedValue(cardPaymentMethod)
                }
                // Completed and Canceled report to onBack, Failed cancels with its message, Idle
                // adds nothing, and any other state throws NoWhenBranchMatchedException.
                val paymentState = viewModel.uiState.collectAsState().value
                if (paymentState is FastCheckoutCompleted) {
                    composer.startReplaceGroup(1245748515)
                    composer.endReplaceGroup()
                    // onBack receives CheckoutCompleted directly; no event goes to the view model
                    // in this case.
                    onBack(CheckoutCompleted)
                } else if (paymentState is FastCheckoutCanceled) {
                    composer.startReplaceGroup(-36371900)
                    composer.endReplaceGroup()
                    // The view model is told to cancel fast checkout before onBack hears
                    // CheckoutCanceled.
                    viewModel.onEvent(PaymentRecapEvent.CancelGooglePayFastCheckout())
                    onBack(CheckoutCanceled)
                } else if (paymentState is FastCheckoutFailed) {
                    composer.startReplaceGroup(-36170958)
                    val message = paymentState.message
                    // The cancel event carries the message even when it is null; only the snack
                    // bar depends on a non-null message.
                    viewModel.onEvent(PaymentRecapEvent.CancelGooglePayFastCheckout(message))
                    if (message == null) {
                        composer.startReplaceGroup(-36025135)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-36025134)
                        val scope = snackBarState.scope
                        // The suspend block is reused while snackBarState and message compare
                        // equal. It runs on snackBarState.scope, not on a composition scope.
                        val dirtyMessage = composer.changed(snackBarState) or composer.changed(message)
                        var showMessage = composer.rememberedValue()
                        if (dirtyMessage || showMessage === Composer.Empty) {
                            showMessage = Continuation(snackBarState, message, null, 1)
                            composer.updateRememberedValue(showMessage)
                        }
                        scope.launch(block = showMessage as suspend CoroutineScope.() -> Unit)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else {
                    // Idle is tested with !=, so any value equal to FastCheckoutIdle counts as
                    // idle and renders nothing extra.
                    if (paymentState != FastCheckoutIdle) {
                        composer.startReplaceGroup(1245746516)
                        composer.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    composer.startReplaceGroup(-35843102)
                    composer.endReplaceGroup()
                }
                // Starts from the caller's screenModifier and paints the themed background, in a
                // rectangle shape, behind the column.
                val rootModifier = androidx.compose.foundation.layout.d_2.c(screenModifier, 1.0f)
                    .background(composer.consume(LocalAppColors).background, RectangleShape)
                Column(modifier = rootModifier) {
                    // Weight 1 gives the item list the height left after PaymentRecap below it is
                    // measured, with the theme's content padding around it.
                    val listModifier = androidx.compose.foundation.layout.a_2.l(
                        Modifier.weight(1.0f),
                        composer.consume(LocalSpacing).contentPadding,
                    )
                    val verticalArrangement = Arrangement.spacedBy(composer.consume(LocalSpacing).itemSpacing)
                    // The list content is keyed on store, onBack and checkout input; a new
                    // instance of any of these rebuilds the ListItemsLambda.
                    val dirtyList = composer.changedInstance(store) or composer.changed(onBack) or composer.changedInstance(checkoutInfo)
                    var listContent = composer.rememberedValue()
                    if (dirtyList || listContent === Composer.Empty) {
                        listContent = ListItemsLambda(store, onBack, checkoutInfo, 7)
                        composer.updateRememberedValue(listContent)
                    }
                    ItemList(listModifier, null, null, verticalArrangement, null, null, false, null, listContent as (Any?) -> Unit, composer, 0, 494)
                    // The feature flag is read on each composition and reaches PaymentRecap as a
                    // plain Boolean.
                    val fastCheckout = featureViewModel.isFeatureOn(PaymentFlow.FAST_CHECKOUT)
                    val dirtyLaunch = composer.changed(onBack)
                    var onRequestWithBasket = composer.rememberedValue()
                    if (dirtyLaunch || onRequestWithBasket === Composer.Empty) {
                        // NoArgForwarder here and OneArgForwarder below both wrap onBack and are
                        // rebuilt only when onBack changes, so PaymentRecap gets stable callbacks.
                        onRequestWithBasket = NoArgForwarder(onBack, 3)
                        composer.updateRememberedValue(onRequestWithBasket)
                    }
                    val dirtyRequest = composer.changedInstance(viewModel)
                    var onRequestPaymentData = composer.rememberedValue()
                    if (dirtyRequest || onRequestPaymentData === Composer.Empty) {
                        // Payment data requests reach the view model through ViewModelAction,
                        // keyed on the view model instance.
                        onRequestPaymentData = ViewModelAction(viewModel, 8)
                        composer.updateRememberedValue(onRequestPaymentData)
                    }
                    val dirtySelect = composer.changed(onBack)
                    var onSelectItem = composer.rememberedValue()
                    if (dirtySelect || onSelectItem === Composer.Empty) {
                        onSelectItem = OneArgForwarder(onBack, 3)
                        composer.updateRememberedValue(onSelectItem)
                    }
                    // cardPaymentMethod must be a JSONArray or this cast fails. Only the 0x70 bits
                    // of changed pass through: a mask of 0x56 becomes 0x50.
                    PaymentRecap(
                        null,
                        checkoutInfo,
                        cardPaymentMethod as JSONArray,
                        fastCheckout,
                        onRequestWithBasket as () -> Unit,
                        onRequestPaymentData as () -> Unit,
                        onSelectItem as (Any?) -> Unit,
                        composer,
                        changed and 0x70,
                    )
                }
            }

            // Ignores p1, p2 and p4 and reads the fields as tracker, cart operations, a z5.a0_2
            // value and attribution reporter.
            1 -> {
                val onEditItem = callback as AnalyticsTracker
                val screenModifier = dependency as CartOps
                val snackBarState = viewModelHolder as z5.a0_2
                val featureViewModel = extraDependency as AttributionReporter
                val composer = p3 as Composer
                var coroutineScope = composer.rememberedValue()
                // Created once and remembered without keys, so every rebuilt navigation lambda
                // receives the same scope, which lives as long as this composition.
                if (coroutineScope === Composer.Empty) {
                    coroutineScope = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                    composer.updateRememberedValue(coroutineScope)
                }
                // The navigation lambda depends on five instances; a change in any of them, the
                // remembered scope included, rebuilds it.
                val dirtySt = composer.changedInstance(state) or composer.changedInstance(onEditItem) or
                    composer.changedInstance(coroutineScope) or composer.changedInstance(screenModifier) or
                    composer.changedInstance(snackBarState)
                var onNavigate = composer.rememberedValue()
                if (dirtySt || onNavigate === Composer.Empty) {
                    onNavigate = NavigationLambda(state, onEditItem, coroutineScope as CoroutineScope, screenModifier, snackBarState, 7)
                    composer.updateRememberedValue(onNavigate)
                }
                val dirtyReporter = composer.changedInstance(featureViewModel)
                var onReport = composer.rememberedValue()
                if (dirtyReporter || onReport === Composer.Empty) {
                    // The report action is keyed only on the attribution reporter instance.
                    onReport = ReporterAction(featureViewModel, 12)
                    composer.updateRememberedValue(onReport)
                }
                // CheckoutRoute gets null for its first two parameters and a zero changed mask.
                CheckoutRoute(null, null, onNavigate as (Any?) -> Unit, onReport as () -> Unit, composer, 0)
            }

            else -> {
                val snackBarState = viewModelHolder as SnackBarState
                val onOpenCart = callback as () -> Unit
                val onSubmit = dependency as () -> Unit
                val onNavigateBack = extraDependency as () -> Unit
                val store = p1 as AvailableStoreDomainModel
                val checkoutInfo = p2 as CheckoutInputDomainModel
                val composer = p3 as Composer
                val changed = p4 as Int
                // paymentInfo may be null; it feeds both the publishable key and the payment
                // intent below.
                val requireState = checkoutInfo.paymentInfo
                // Both texts are resolved before the callbacks, so the remembered callbacks can
                // use them as keys and are rebuilt when the text changes.
                val genericError = UiHelpers.stringResource(composer, R.string.checkout_error_message)
                val paymentCanceled = UiHelpers.stringResource(composer, R.string.checkout_confirm_order_cancel_message)
                val dirtySt = composer.changedInstance(checkoutInfo)
                var value = composer.rememberedValue()
                if (dirtySt || value === Composer.Empty) {
                    value = CheckoutParameters(checkoutInfo, 1)
                    composer.updateRememberedValue(value)
                }
                val viewModel = koinViewModel<FeedViewModel>(parameters = value as ParametersDefinition)
                val paymentProcessor = viewModel.repository
                var showErrorDialog = composer.rememberedValue()
                // The dialog flag starts true and is created once. The back action and
                // CheckoutConfirmRoute share this same MutableState, so a write by one is seen by
                // the other.
                if (showErrorDialog === Composer.Empty) {
                    showErrorDialog = mutableStateOf(true)
                    composer.updateRememberedValue(showErrorDialog)
                }
                // The back action is rebuilt when the view model, snack bar state, cancel message
                // or cart callback changes. The same four keys guard the submit-button adapter
                // further down.
                val dirtyBack = composer.changedInstance(viewModel) or composer.changed(snackBarState) or
                    composer.changed(paymentCanceled) or composer.changed(onOpenCart)
                var onBack = composer.rememberedValue()
                if (dirtyBack || onBack === Composer.Empty) {
                    onBack = BackAction(showErrorDialog as MutableState<Boolean>, viewModel, snackBarState, onOpenCart, paymentCanceled, 5)
                    composer.updateRememberedValue(onBack)
                }
                a4_2.f(false, onBack as () -> Unit, 0, composer, 1)
                // Falls back to an empty string when paymentInfo is null.
                val publishableKey = requireState?.name ?: ""
                val dirtyCallback = composer.changedInstance(viewModel)
                var onPaymentResult = composer.rememberedValue()
                // The Stripe result callback forwards to the feed view model through
                // StringForwarder and is rebuilt only for a new view model.
                if (dirtyCallback || onPaymentResult === Composer.Empty) {
                    onPaymentResult = StringForwarder(viewModel)
                    composer.updateRememberedValue(onPaymentResult)
                }
                val launcher = rememberPaymentLauncher(
                    publishableKey,
                    callback = onPaymentResult as PaymentLauncher.PaymentResultCallback,
                )
                val activity = composer.consume(LocalActivity) as CheckoutActivity
                val dirtyLaunch = composer.changedInstance(checkoutInfo)
                val paymentStarted = composer.rememberedValue()
                // Payment starts once per checkout input instance: on first composition or when
                // checkoutInfo changes the slot is marked, and later recompositions skip the
                // launch. rawTotal ordinal 0 launches with the payment intent and the Stripe
                // launcher, ordinal 1 starts with the activity, and any other ordinal throws.
                if (dirtyLaunch || paymentStarted === Composer.Empty) {
                    composer.updateRememberedValue(true)
                    when (checkoutInfo.rawTotal.ordinal) {
                        0 -> paymentProcessor.launch(requireState?.paymentIntent, launcher)
                        1 -> paymentProcessor.startWithActivity(activity)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                // Success adds nothing, OrderConfirmed stores the order and submits,
                // CheckoutActivityHolder goes through error handling, and any other state throws
                // NoWhenBranchMatchedException.
                val confirmState = viewModel.stateFlow.collectAsState().value
                if (confirmState == CheckoutConfirmComposables.Success) {
                    composer.startReplaceGroup(217877277)
                    composer.endReplaceGroup()
                } else if (confirmState is OrderConfirmed) {
                    composer.startReplaceGroup(217935867)
                    composer.endReplaceGroup()
                    // The order is written to the customer-info view model before onSubmit runs.
                    state.confirmedOrder = confirmState.order
                    onSubmit.invoke()
                } else {
                    if (confirmState !is CheckoutActivityHolder) {
                        composer.startReplaceGroup(1946688894)
                        composer.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    composer.startReplaceGroup(218093998)
                    val dirtyErrorState = composer.changed(confirmState)
                    val errorHandled = composer.rememberedValue()
                    // True only on the first composition in this state, or when confirmState
                    // differs by equals from the last one. Clearing, closing the session, the
                    // snack bar and back navigation therefore run once per distinct error state.
                    val handleError = dirtyErrorState || errorHandled === Composer.Empty
                    if (handleError) {
                        composer.updateRememberedValue(true)
                        paymentProcessor.clear()
                        viewModel.checkoutSession.close()
                    }
                    if (confirmState.error == null) {
                        // Both branches open a group, and one endReplaceGroup after them closes
                        // it, so the snack bar code must stay inside that pairing.
                        composer.startReplaceGroup(218160182)
                    } else {
                        composer.startReplaceGroup(218160183)
                        val scope = snackBarState.scope
                        // The snack bar shows the generic error text, not confirmState.error; a
                        // non-null error only decides whether it appears.
                        val dirtyError = composer.changed(snackBarState) or composer.changed(genericError)
                        var showError = composer.rememberedValue()
                        if (dirtyError || showError === Composer.Empty) {
                            showError = Continuation(snackBarState, genericError, null, 5)
                            composer.updateRememberedValue(showError)
                        }
                        if (handleError) {
                            scope.launch(block = showError as suspend CoroutineScope.() -> Unit)
                        }
                    }
                    composer.endReplaceGroup()
                    // Back navigation follows cleanup and the snack bar launch, and runs whether
                    // or not an error value is present.
                    if (handleError) {
                        onNavigateBack.invoke()
                    }
                    composer.endReplaceGroup()
                }
                val dirtySt5 = composer.changedInstance(state)
                var value1 = composer.rememberedValue()
                if (dirtySt5 || value1 === Composer.Empty) {
                    // StateCallback wraps the customer-info view model and is passed on as
                    // onLaunchPayment; it is rebuilt only for a new instance.
                    value1 = StateCallback(state, 0)
                    composer.updateRememberedValue(value1)
                }
                val onLaunchPayment = value1 as (Any?) -> Unit
                val dirtySt6 = composer.changedInstance(viewModel)
                var value2 = composer.rememberedValue()
                if (dirtySt6 || value2 === Composer.Empty) {
                    // The retry callback wraps the feed view model in LambdaDispatcher and is
                    // keyed on that instance.
                    value2 = LambdaDispatcher(viewModel, 20)
                    composer.updateRememberedValue(value2)
                }
                val onRetryPaymentConfirmation = value2 as () -> Unit
                val dirtySt7 = composer.changedInstance(viewModel) or composer.changed(snackBarState) or
                    composer.changed(paymentCanceled) or composer.changed(onOpenCart)
                var value3 = composer.rememberedValue()
                if (dirtySt7 || value3 === Composer.Empty) {
                    value3 = CallbackAdapter(viewModel, snackBarState, onOpenCart, paymentCanceled, 6)
                    composer.updateRememberedValue(value3)
                }
                val onSubmitButtonClicked = value3 as () -> Unit
                // Moves the caller's mask three bits left. For changed 0x12, shifted is 0x90, and
                // the flags become 0x10 or 0xc00 or 0x80, which is 0xc90.
                val shifted = changed shl 3
                CheckoutConfirmRoute(
                    null,
                    store,
                    checkoutInfo,
                    showErrorDialog as MutableState<Boolean>,
                    onLaunchPayment,
                    onRetryPaymentConfirmation,
                    onSubmitButtonClicked,
                    composer,
                    (shifted and 0x70) or 0xc00 or (shifted and 0x380),
                )
            }
        }
    }
}
