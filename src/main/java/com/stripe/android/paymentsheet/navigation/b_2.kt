/*
 * Packs many small deferred actions into one function object: each b_2 holds a target and an
 * integer kind, and invoke dispatches on kind to one call or inline block that uses that target.
 * Kinds 0 through 17 pass the cast target to a helper named on some type, 18 and 19 produce
 * iterators, 20 builds a navigation controller for a fragment host, and 21 through 28 run screen
 * logic such as checking sheet expansion, requesting notification permission, placing an order or
 * toggling a flag. Every other kind, negative ones included, falls through to the else branch.
 * Only the casts tie a kind to its target type, so a mismatch fails at run time with a
 * ClassCastException rather than at compile time.
 */
package com.stripe.android.paymentsheet.navigation

import android.os.Build
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import checkout.CheckoutProgress
import app.upload.state.CheckoutViewModel
import com.quarera.pelredor.R
import com.quarera.services.order.OrderPlacer
import com.stripe.android.analytics.SessionSavedStateHandler
import com.stripe.android.paymentsheet.verticalmode.DisplayablePaymentMethod
import com.stripe.android.paymentsheet.verticalmode.ManageScreenInteractor
import com.stripe.android.paymentsheet.verticalmode.NewPaymentMethodRowButtonKt
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.shoppay.ShopPayViewModel
import com.stripe.android.shoppay.d_2
import com.stripe.android.ui.core.cardscan.CardScanActivity
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetKeyboardHandler
import com.stripe.android.uicore.image.DrawablePainter
import com.stripe.android.uicore.navigation.KeyboardController
import com.stripe.android.uicore.navigation.KeyboardControllerKt
import com.stripe.android.uicore.utils.StateFlowsComposeKt
import com.stripe.android.view.BecsDebitWidget
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.CardWidgetViewModel
import com.stripe.android.view.PaymentAuthWebViewActivity
import com.stripe.android.view.PaymentAuthWebViewActivityViewModel
import com.stripe.android.view.PaymentAuthWebViewClient
import coroutines.launchIn
import app.cropimage.AssetLayerView
import app.designer.ProductDetailsSuccess
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import nodes.NodeLookup
import order.OrderScreenEvent
import app.state.OrderViewModel
import ordering.PlaceOrderCoroutine
import permission.NotificationType
import platform.KeyboardState
import platform.NavStateProvider
import screens.ViewModelCoroutine
import app.ui.ExpansionState
import app.checkout.thankyou.SuccessState
import app.checkout.thankyou.ThankYouViewModel
import app.permissions.AuthorizationData
import app.textlayer.ResetState

// Zero-argument callback whose behaviour is selected by [kind] and applied to [target].
class b_2(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    /**
     * The result type differs by kind: some branches return the helper's value, 18 and 19 an
     * Iterator, 20 the NavHostController, 21 a Boolean, 26 an Int, 27 the target itself, and the
     * rest Unit.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> PaymentSheetScreen.SelectSavedPaymentMethods.i(target as PaymentSheetScreen.SelectSavedPaymentMethods)
            1 -> ManageScreenInteractor.State.b(target as ManageScreenInteractor)
            2 -> ManageScreenInteractor.State.a(target as ManageScreenInteractor.State)
            3 -> NewPaymentMethodRowButtonKt.c(target as DisplayablePaymentMethod)
            4 -> BaseSheetViewModel.c(target as BaseSheetViewModel)
            5 -> ShopPayViewModel.b(target as ShopPayViewModel)
            6 -> CardScanActivity.i(target as CardScanActivity)
            7 -> StripeBottomSheetKeyboardHandler.a(target as StripeBottomSheetKeyboardHandler)
            8 -> DrawablePainter.a(target as DrawablePainter)
            9 -> KeyboardController.a(target as KeyboardController)
            10 -> KeyboardControllerKt.c(target as KeyboardState)
            11 -> StateFlowsComposeKt.a(target as StateFlow<*>)
            12 -> BecsDebitWidget.a(target as BecsDebitWidget)
            13 -> CardNumberEditText.h(target as CardNumberEditText)
            14 -> CardWidgetViewModel.Factory.b(target as CardWidgetViewModel.Factory)
            15 -> PaymentAuthWebViewActivity.l(target as PaymentAuthWebViewClient)
            16 -> PaymentAuthWebViewActivityViewModel.a(target as PaymentAuthWebViewActivityViewModel)
            17 -> SessionSavedStateHandler.a(target as SavedStateHandle)
            // Array<*> and Iterable<*> accept any element type, so these two kinds iterate any
            // array or collection without checking what it holds.
            18 -> (target as Array<*>).iterator()
            19 -> (target as Iterable<*>).iterator()
            20 -> {
                // Builds the host's NavHostController and restores its saved navigation state.
                val host = target as NavHostFragment
                // Throws IllegalStateException when the fragment has no context, so this kind may
                // only run after the fragment is attached.
                val context = host.context ?: error("NavController cannot be created before the fragment is attached")
                val nav = NavHostController(context)
                nav.setLifecycleOwner(host)
                nav.setViewModelStore(host.viewModelStore)
                // Both navigators use the child fragment manager, so destinations are placed
                // inside this host rather than in the activity's fragment manager.
                nav.navigatorProvider.addNavigator(
                    DialogFragmentNavigator(host.requireContext(), host.childFragmentManager)
                )
                // The container id falls back to R.id.nav_host_fragment_container when the host's
                // id is View.NO_ID or 0; for example, a host with id 0 gets its destinations
                // placed in that fallback container.
                nav.navigatorProvider.addNavigator(
                    FragmentNavigator(host.requireContext(), host.childFragmentManager, host.id.takeIf { it != View.NO_ID && it != 0 } ?: R.id.nav_host_fragment_container)
                )
                // Saved back-stack state is consumed before the provider for the same key is
                // registered; consumeRestoredStateForKey returns null on a fresh start, and the
                // restore runs before setGraph below so the graph is applied on top of the
                // restored stack.
                host.savedStateRegistry.consumeRestoredStateForKey(
                    "android-support-nav:fragment:navControllerState"
                )?.let {
                    nav.restoreState(it)
                }
                host.savedStateRegistry.registerSavedStateProvider(
                    "android-support-nav:fragment:navControllerState",
                    NavStateProvider(nav, 1)
                )

                // A restored graph id overwrites host.graphId here, which is why this must run
                // before graphId is read below; without it a recreated fragment would fall back to
                // its arguments.
                host.savedStateRegistry.consumeRestoredStateForKey(
                    "android-support-nav:fragment:graphId"
                )?.let { savedState ->
                    host.graphId = savedState.getInt("android-support-nav:fragment:graphId")
                }
                host.savedStateRegistry.registerSavedStateProvider(
                    "android-support-nav:fragment:graphId",
                    NavStateProvider(host, 2)
                )

                // The graph source is chosen in order: a nonzero host.graphId wins and is inflated
                // with no start arguments; otherwise the fragment's arguments supply both the
                // graph id and the start-destination bundle.
                var graphId = host.graphId
                if (graphId != 0) {
                    nav.setGraph(nav.navInflater.inflate(graphId), null)
                } else {
                    val args = host.arguments
                    // getInt yields 0 when the key is absent, and the value is null when there are
                    // no arguments; both cases skip setGraph and leave the controller without a
                    // graph.
                    var startDestId = args?.getInt("android-support-nav:fragment:graphId")
                    val startDestArgs = args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (startDestId != null && startDestId != 0) {
                        nav.setGraph(nav.navInflater.inflate(startDestId), startDestArgs)
                    }
                }
                nav
            }
            21 -> {
                val dest = target as ExpansionState
                // Returns true while the current value and the draggable's target value differ,
                // and false once they agree.
                val prev = dest.state.currentValue()
                val current = dest.state.draggable.targetValue.value
                prev != current
            }
            22 -> {
                val vm = target as ThankYouViewModel
                val ps = vm.permissionService
                val ss = vm.uiState
                // Only a SuccessState is acted on; any other ui state makes this kind a no-op.
                val current = ss.value as? SuccessState
                if (current != null) {
                    val notificationState = ps.checkNotificationPermission(false)
                    // Only GRANTED and DENIED are handled; any other type leaves the state
                    // unchanged.
                    when (notificationState.type) {
                        NotificationType.GRANTED -> {
                            ss.value = current.copy(notificationsState = notificationState.type)
                        }
                        NotificationType.DENIED -> {
                            // A shouldAskRationale of true or null takes the request path; only an
                            // explicit false shows the blocked dialog instead.
                            if (notificationState.shouldAskRationale != false) {
                                // The POST_NOTIFICATIONS runtime permission exists from API 33, so
                                // older devices skip the launch but still log the event.
                                if (Build.VERSION.SDK_INT >= 33) {
                                    ps.singlePermissionLauncher.launch("android.permission.POST_NOTIFICATIONS", null)
                                }
                                vm.analytics.logEvent("notifications", "ThankYou")
                            } else {
                                ss.value = current.copy(showNotificationsBlockedDialog = true)
                            }
                        }
                    }
                }
            }
            23 -> {
                val dest = target as AssetLayerView
                // callOnClick runs only when a listener is set, so a view without one is left
                // untouched.
                if (dest.hasOnClickListeners()) {
                    dest.callOnClick()
                }
            }
            24 -> {
                val vm = target as CheckoutViewModel
                // Progress is set to PLACING_ORDER synchronously, before the coroutine is
                // launched, so the UI shows it at once.
                vm.uiState.value = CheckoutProgress.PLACING_ORDER
                val productId = vm.selectedStore.id
                val model = vm.checkoutFlowViewModel
                val customerInfo = model.customerInfo
                val firstName = customerInfo.firstName
                val lastName = customerInfo.lastName
                val phone = customerInfo.phoneNumber
                val email = customerInfo.email
                // couponCode is null when no coupon is applied and is passed on as null.
                val couponCode = vm.checkoutInfo.coupon?.code
                val customerInfoKey = model.customerInfoKey
                // The cast requires orderService to be an OrderPlacer; its scope and dispatcher
                // run the placement coroutine, and the returned Job gets a completion handler
                // built from the same placer.
                val callback = vm.orderService as OrderPlacer
                callback.scope.launch(
                    callback.dispatcher,
                    block = PlaceOrderCoroutine(callback, productId, firstName, lastName, phone, email, couponCode, customerInfoKey, null)
                ).invokeOnCompletion(d_2(callback, 10))
                Unit
            }
            25 -> {
                val vm = target as OrderViewModel
                // Exhaustive check over the only event type; it always matches.
                val event = OrderScreenEvent
                if (event != event) {
                    throw NoWhenBranchMatchedException()
                }
                // Launches a ViewModelCoroutine tied to vm; the call returns at once and the
                // branch yields Unit.
                launchIn(vm, ViewModelCoroutine(vm, null, 3))
                Unit
            }
            // Returns the number of preview images, which is 0 for an empty list.
            26 -> (target as ProductDetailsSuccess).previewImages.size
            27 -> target
            28 -> {
                val state = target as ResetState
                // Flips the boolean on each call, so two calls restore the original value.
                state.toggled.value = !state.toggled.value
            }
            else -> {
                // Catches every kind not matched above, including negatives, so an unexpected kind
                // casts its target to AuthorizationData.
                NodeLookup.update(target as AuthorizationData)
                Unit
            }
        }
}
