/*
 * Picks one of five composable screen bodies by its kind code: order history, order details,
 * checkout with error handling, store selection, and a thank-you screen. Each public constructor
 * fixes a kind and stores four captured values in the untyped fields store, onBack, onNavigate and
 * state. invoke then casts them back for that kind, so what a field holds differs from kind to
 * kind. Every branch keeps its callback objects in the composer's remembered slots and rebuilds
 * them only when a compared input changed or the slot is still empty. It then calls the screen
 * composable with those objects. Kinds 0, 1 and 3 and the fallback take a navigation scope and
 * entry as p0 and p1, while kind 2 takes the selected store and the checkout input instead.
 */
package app.orders

import app.actions.NavControllerAction
import app.animation.NavigationScope
import app.checkout4.CheckoutCustomerInfoViewModel
import app.checkout4.SnackBarState
import app.checkoutflow.CheckoutState
import app.checkoutflow.CheckoutViewModel
import app.upload.state.OrderError
import checkout2.CheckoutInputDomainModel
import app.factories.CheckoutParametersFactory
import app.functions.ActionCallback
import app.functions.ComposableBlock
import app.functions.ComposableFunction2
import app.functions.ComposableFunction4
import app.actions2.ActionHandler
import app.handlers.ScreenAction
import app.install.AttributionReporter
import app.lifecycle.LocalOwners
import app.checkout2.NavigateAction
import app.navigation.ItemList
import app.navigation.NavigationEntry
import app.orders3.OrderDetailsViewModel
import app.orders2.OrderHistoryScreenKt
import app.orderstate.IdleOrderState
import app.permissions.PermissionManager
import maps.delegate.ResourceLookup
import app.runtime.Composer
import app.runtime.ComposerImpl
import app.runtime.ComposerKt
import app.runtime.Composers
import app.scope.ScopeHelpers
import app.store.model.AvailableStoreDomainModel
import app.checkout.ui2.StoreSelectionComposables
import app.checkout5.StoreSelectionTracker
import app.checkout.thankyou.ThankYouScreenKt
import app.ui.util.UiHelpers
import app.viewmodel.ViewModelHelpers
import com.quarera.pelredor.R
import com.quarera.services.order.OrderPlacer

/**
 * The primary constructor is private, so kind and the field contents always come from one of the
 * four public constructors. A mismatched pair cannot be built from outside, because invoke's casts
 * assume the exact placement each constructor uses.
 */
class ComposableScreen private constructor(
    val kind: Int,
    val store: Any?,
    val onBack: Any?,
    val onNavigate: Any?,
    val state: Any?,
) : ComposableFunction4 {

    /**
     * Kind 4 has no branch of its own and lands in the else branch, which renders the thank-you
     * screen. permissionManager goes into store and reporter into state.
     */
    constructor(
        reporter: AttributionReporter,
        permissionManager: PermissionManager,
        backCallback: ActionCallback,
        navigateCallback: ActionCallback,
    ) : this(4, permissionManager, backCallback, navigateCallback, reporter)

    /**
     * p2 is always the composer. p3 is cast to Int but its value is never read. p0 and p1 change
     * meaning per kind. Every branch ends by returning Unit.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val backCallback = onBack as ActionCallback
                val navigateCallback = onNavigate as ActionCallback
                val itemList = store as ItemList
                val reporter = state as AttributionReporter
                val scope = p0 as NavigationScope
                val entry = p1 as NavigationEntry
                val composer = p2 as Composer
                p3 as Int
                val composerImpl = composer as ComposerImpl
                // `or` is used instead of `||`, so all four comparisons run on every pass even
                // after an earlier one returns true. Any changed callback, list or reporter forces
                // a new history handler.
                val changed = composerImpl.changed(backCallback) or composerImpl.changed(navigateCallback) or
                    composerImpl.changedInstance(itemList) or composerImpl.changedInstance(reporter)
                var remembered = composerImpl.rememberedValue()
                // Composers.EMPTY marks a slot that has never been written, so the first
                // composition always builds the handler. Later ones reuse it unless an input
                // changed.
                if (changed || remembered == Composers.EMPTY) {
                    val handler = OrderHistoryEventHandler(backCallback, navigateCallback, itemList, reporter, 0)
                    composerImpl.updateRememberedValue(handler)
                    remembered = handler
                }
                // The cached handler is cast to a one-argument function and is the only callback
                // the history screen receives from this branch.
                OrderHistoryScreenKt.OrderHistoryScreen(null, null, remembered as (Any?) -> Any?, composerImpl, 0)
            }
            1 -> {
                val detailsViewModel = onBack as OrderDetailsViewModel
                val firstBlock = onNavigate as ComposableBlock
                val secondBlock = state as ComposableBlock
                val itemList = store as ItemList
                val scope = p0 as NavigationScope
                val entry = p1 as NavigationEntry
                val composer = p2 as Composer
                p3 as Int
                // The result is cast to OrderDetails, so this branch works only for entries of the
                // OrderDetails route, which is how NavHostLambda registers it.
                val route = com.bumptech.glide.c_2.F(entry, OrderDetails::class) as OrderDetails
                val orderId = route.orderId
                val composerImpl = composer as ComposerImpl
                // The action is keyed on the item list and the route object. Opening a different
                // order yields a new route and therefore a new NavControllerAction.
                val changed = composerImpl.changedInstance(itemList) or composerImpl.changed(route)
                var remembered = composerImpl.rememberedValue()
                if (changed || remembered == Composers.EMPTY) {
                    remembered = NavControllerAction(6, itemList, route)
                    composerImpl.updateRememberedValue(remembered)
                }
                com.google.android.gms.internal.measurement.a4_2.k(
                    orderId, null, detailsViewModel, null, firstBlock, secondBlock,
                    remembered as (Any?) -> Any?, composerImpl, 0,
                )
            }
            2 -> {
                // Kind 2 is not driven by a navigation entry. p0 is the store the user selected
                // and p1 is the checkout input.
                val customerInfoViewModel = store as CheckoutCustomerInfoViewModel
                val snackBarState = state as SnackBarState
                val backCallback = onBack as ActionCallback
                val dismissCallback = onNavigate as ActionCallback
                val selectedStore = p0 as AvailableStoreDomainModel
                val checkoutInfo = p1 as CheckoutInputDomainModel
                val composer = p2 as Composer
                p3 as Int
                val composerImpl = composer as ComposerImpl
                // The parameters factory depends on the checkout input, the store and the
                // customer-info view model. A change in any of the three replaces it, and the new
                // factory reaches the view-model lookup below.
                val changed = composerImpl.changedInstance(checkoutInfo) or composerImpl.changedInstance(selectedStore) or
                    composerImpl.changedInstance(customerInfoViewModel)
                var remembered = composerImpl.rememberedValue()
                val empty = Composers.EMPTY
                if (changed || remembered == empty) {
                    remembered = CheckoutParametersFactory(checkoutInfo, selectedStore, customerInfoViewModel, 8)
                    composerImpl.updateRememberedValue(remembered)
                }
                val parameters = remembered as ActionCallback
                // The view-model lookup sits in its own replace group, which is closed right after
                // the CheckoutViewModel is obtained.
                composerImpl.startReplaceGroup(-1614864554)
                // Composition fails with IllegalStateException when no view-model store owner is
                // available here, so this branch must run beneath one.
                val owner = LocalOwners.current(composerImpl)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val extras = UiHelpers.defaultExtras(owner)
                val koinScope = ScopeHelpers.current(composerImpl)
                // The CheckoutViewModel comes from the owner's store, using the default extras,
                // the current scope and the remembered parameters factory.
                val viewModel = ViewModelHelpers.viewModel(CheckoutViewModel::class, owner.viewModelStore, extras, koinScope, parameters)
                composerImpl.endGroup(false)
                val checkoutViewModel = viewModel as CheckoutViewModel
                // The message text is resolved before the error check because it is one of the
                // keys of the snackbar effect below.
                val errorMessage = ResourceLookup.string(composerImpl, R.string.checkout_error_message)
                val uiState = ComposerKt.collectAsState(checkoutViewModel.uiState, composerImpl)
                // This is true only for an OrderError state. A null state or any other
                // CheckoutState counts as no error, for example a null value gives false.
                val isError = (uiState.value as CheckoutState?) is OrderError
                if (isError) {
                    // Reset the checkout flow, show the error message once and run the back callback.
                    composerImpl.startReplaceGroup(185387312)
                    // These three resets run in order: refresh the store source, cancel the flow
                    // source, then put the order state back to IdleOrderState. They happen before
                    // the message effect and the back callback.
                    checkoutViewModel.storeSource.refresh()
                    checkoutViewModel.flowSource.cancel()
                    val orderState = (checkoutViewModel.orderService as OrderPlacer).orderState
                    orderState.updateState(null, IdleOrderState.INSTANCE)
                    // The effect is keyed on the snackbar state and the message text. A different
                    // text or snackbar state gives a new effect object, and otherwise the stored
                    // one is reused.
                    val messageChanged = composerImpl.changed(snackBarState) or composerImpl.changed(errorMessage)
                    var effect = composerImpl.rememberedValue()
                    if (messageChanged || effect == empty) {
                        effect = androidx.lifecycle.n(snackBarState, errorMessage, null, 7)
                        composerImpl.updateRememberedValue(effect)
                    }
                    // The effect is launched with Unit as its key.
                    ComposerKt.effect(Unit, composerImpl, effect as ComposableFunction2)
                    // backCallback is called directly inside composition, once for every
                    // composition in which the collected state is an OrderError.
                    backCallback.invoke()
                    composerImpl.endGroup(false)
                } else {
                    // Both outcomes open and close a replace group with its own key, so the
                    // composer can tell the error branch from the normal one across
                    // recompositions.
                    composerImpl.startReplaceGroup(185728281)
                    composerImpl.endGroup(false)
                }
                // This runs in both outcomes, with the current state (possibly null) and
                // dismissCallback.
                ResourceLookup.display(null, uiState.value as CheckoutState?, dismissCallback, composerImpl, 0)
                return Unit
            }
            3 -> {
                val reporter = state as AttributionReporter
                val customerInfoViewModel = onNavigate as CheckoutCustomerInfoViewModel
                val itemList = store as ItemList
                val backCallback = onBack as ActionCallback
                val scope = p0 as NavigationScope
                val entry = p1 as NavigationEntry
                val composer = p2 as Composer
                p3 as Int
                val composerImpl = composer as ComposerImpl
                // The selection handler depends on the reporter, the customer-info view model and
                // the item list. The trackers and navigate action below depend only on the
                // reporter.
                val changed = composerImpl.changedInstance(reporter) or composerImpl.changedInstance(customerInfoViewModel) or
                    composerImpl.changedInstance(itemList)
                var selectRemembered = composerImpl.rememberedValue()
                val empty = Composers.EMPTY
                if (changed || selectRemembered == empty) {
                    selectRemembered = ActionHandler(reporter, customerInfoViewModel, itemList, 8)
                    composerImpl.updateRememberedValue(selectRemembered)
                }
                val selectHandler = selectRemembered as (Any?) -> Any?
                val firstChanged = composerImpl.changedInstance(reporter)
                // Remembered slots are read in call order, so the five tracker blocks, which
                // differ only by index 0 to 4, and the navigate block must keep this order.
                // Otherwise each would read another's cached object.
                var firstRemembered = composerImpl.rememberedValue()
                if (firstChanged || firstRemembered == empty) {
                    firstRemembered = StoreSelectionTracker(reporter, 0)
                    composerImpl.updateRememberedValue(firstRemembered)
                }
                val firstTracker = firstRemembered as (Any?) -> Any?
                val secondChanged = composerImpl.changedInstance(reporter)
                var secondRemembered = composerImpl.rememberedValue()
                if (secondChanged || secondRemembered == empty) {
                    secondRemembered = StoreSelectionTracker(reporter, 1)
                    composerImpl.updateRememberedValue(secondRemembered)
                }
                val secondTracker = secondRemembered as (Any?) -> Any?
                val thirdChanged = composerImpl.changedInstance(reporter)
                var thirdRemembered = composerImpl.rememberedValue()
                if (thirdChanged || thirdRemembered == empty) {
                    thirdRemembered = StoreSelectionTracker(reporter, 2)
                    composerImpl.updateRememberedValue(thirdRemembered)
                }
                val thirdTracker = thirdRemembered as (Any?) -> Any?
                val fourthChanged = composerImpl.changedInstance(reporter)
                var fourthRemembered = composerImpl.rememberedValue()
                if (fourthChanged || fourthRemembered == empty) {
                    fourthRemembered = StoreSelectionTracker(reporter, 3)
                    composerImpl.updateRememberedValue(fourthRemembered)
                }
                val fourthTracker = fourthRemembered as (Any?) -> Any?
                val fifthChanged = composerImpl.changedInstance(reporter)
                var fifthRemembered = composerImpl.rememberedValue()
                if (fifthChanged || fifthRemembered == empty) {
                    fifthRemembered = StoreSelectionTracker(reporter, 4)
                    composerImpl.updateRememberedValue(fifthRemembered)
                }
                val fifthTracker = fifthRemembered as (Any?) -> Any?
                val navigateChanged = composerImpl.changedInstance(reporter)
                var navigateRemembered = composerImpl.rememberedValue()
                if (navigateChanged || navigateRemembered == empty) {
                    navigateRemembered = NavigateAction(reporter, 10)
                    composerImpl.updateRememberedValue(navigateRemembered)
                }
                // The screen's arguments are positional: the selection handler, the five trackers
                // in index order, the back callback, then the remembered navigate action.
                StoreSelectionComposables.StoreSelectionScreen(
                    null, selectHandler, firstTracker, secondTracker, thirdTracker, fourthTracker, fifthTracker,
                    backCallback, navigateRemembered as ActionCallback, composerImpl, 0,
                )
            }
            else -> {
                // This branch serves kind 4 and any other kind value without a branch above.
                val reporter = state as AttributionReporter
                val permissionManager = store as PermissionManager
                val backCallback = onBack as ActionCallback
                val navigateCallback = onNavigate as ActionCallback
                val scope = p0 as NavigationScope
                val entry = p1 as NavigationEntry
                val composer = p2 as Composer
                p3 as Int
                val composerImpl = composer as ComposerImpl
                // The screen action and the navigate action are each cached in their own slot and
                // both are recreated only when the reporter instance changes.
                val actionChanged = composerImpl.changedInstance(reporter)
                var actionRemembered = composerImpl.rememberedValue()
                val empty = Composers.EMPTY
                if (actionChanged || actionRemembered == empty) {
                    actionRemembered = ScreenAction(reporter, 7)
                    composerImpl.updateRememberedValue(actionRemembered)
                }
                val screenAction = actionRemembered as ComposableFunction2
                val navigateChanged = composerImpl.changedInstance(reporter)
                var navigateRemembered = composerImpl.rememberedValue()
                if (navigateChanged || navigateRemembered == empty) {
                    navigateRemembered = NavigateAction(reporter, 13)
                    composerImpl.updateRememberedValue(navigateRemembered)
                }
                // The constructor's navigateCallback and the remembered NavigateAction are passed
                // as separate arguments. Both the reporter and the permission manager go to the
                // thank-you screen.
                ThankYouScreenKt.ThankYouScreen(
                    reporter, permissionManager, null, backCallback, screenAction,
                    navigateRemembered as ActionCallback, navigateCallback, composerImpl, 0,
                )
            }
        }
        return Unit
    }

    /**
     * Kind 3 keeps itemList in store, backCallback in onBack, the view model in onNavigate and
     * reporter in state.
     */
    constructor(
        reporter: AttributionReporter,
        customerInfoViewModel: CheckoutCustomerInfoViewModel,
        itemList: ItemList,
        backCallback: ActionCallback,
    ) : this(3, itemList, backCallback, customerInfoViewModel, reporter)

    /**
     * Kind 0 keeps itemList in store and reporter in state, with the two callbacks in onBack and
     * onNavigate.
     */
    constructor(
        backCallback: ActionCallback,
        navigateCallback: ActionCallback,
        itemList: ItemList,
        reporter: AttributionReporter,
    ) : this(0, itemList, backCallback, navigateCallback, reporter)

    /**
     * Kind 2 keeps the view model in store and the snackbar state in state. The callbacks sit in
     * onBack and onNavigate.
     */
    constructor(
        customerInfoViewModel: CheckoutCustomerInfoViewModel,
        snackBarState: SnackBarState,
        backCallback: ActionCallback,
        dismissCallback: ActionCallback,
    ) : this(2, customerInfoViewModel, backCallback, dismissCallback, snackBarState)

    /**
     * Kind 1 keeps itemList in store, the details view model in onBack, and the two blocks in
     * onNavigate and state.
     */
    constructor(
        detailsViewModel: OrderDetailsViewModel,
        firstBlock: ComposableBlock,
        secondBlock: ComposableBlock,
        itemList: ItemList,
    ) : this(1, itemList, detailsViewModel, firstBlock, secondBlock)
}
