/*
 * Routes one Function1 call to one of twenty-two branches chosen by the integer kind. Kinds 0 to
 * 20 each have their own branch, and any other value falls through to the coupon branch at the
 * end. Each branch casts the four stored values and the call argument to the types it expects, so
 * a stored slot order that does not match the kind fails with a ClassCastException when invoked.
 * The secondary constructors fix that order for kinds 13, 14 and 10. Kind 11 builds a kind 12
 * dispatcher as its add-to-cart follow-up, so those two branches must keep agreeing on slot order.
 */
package app.orders

import app.dispatch.k2_2
import app.dispatch2.x0_2
import app.install.AnalyticsTracker
import analytics.Tracker
import android.os.Bundle
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetKey
import buttons.ButtonContent
import app.actions.h1_2
import app.actions.k1_2
import app.actions.n2_2
import app.actions.o1_2
import app.actions.p1_2
import app.actions.p_2
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.stripe.android.link.LinkConfiguration
import com.stripe.android.link.LinkControllerInteractor
import com.stripe.android.link.LinkScreen
import com.stripe.android.link.injection.NativeLinkComponent
import com.stripe.android.link.ui.signup.SignUpViewModel
import com.stripe.android.link.ui.updatecard.UpdateCardScreenViewModel
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodMetadata
import com.stripe.android.paymentsheet.CustomerStateHolder
import com.stripe.android.paymentsheet.verticalmode.BankFormInteractor
import com.stripe.android.paymentsheet.verticalmode.DefaultPaymentMethodVerticalLayoutInteractor
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import coupons.CouponController
import gallery.GalleryViewModel
import gridkeys.KeyFactory
import grids.SpanFactory
import headers.HeaderContent
import i0.s_2
import app.ui.f4_2
import incomes.IncomesViewModel
import k0.a1_2
import k0.b0_2
import k0.n0_2
import kotlin.jvm.internal.Ref
import kx.c0_2
import loading.LoadState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import orderhistory.GridItemContent
import orderhistory.NavigateBack
import orderhistory.OrderHistoryAction
import orderhistory.OrderTapped
import orderhistory.StartShopping
import orders.OrderDetailsContent
import orders.OrderDetailsRoute
import orders.OrderListContent
import orders.OrderListRoute
import origin.Origin
import app.actions2.f1
import app.actions2.t0_2
import p3.v_2
import prefs.valueOrDefault
import cart2.AddToCart
import printproduct.Dismiss
import printproduct.InfoTapped
import printproduct.PrintProductAction
import routing.Navigator
import screens.TrackedScreen
import shared.HideSheetTask
import shared.ItemContent
import shared.ItemContentTypes
import shared.ItemKeys
import shared.LaunchTask
import shared.ListSingletons
import shared.RowContent
import shared.SummaryContent
import skinlist.SkinListSingletons
import skinlist.SkinPreviewContent
import skinlist.SkinSectionContent
import skinstate.SkinsViewState
import slots.SlotContent
import tracking.ItemTrackingStore
import x2.t1_2
import y.e0_2

/**
 * Runs one of several callbacks, selected by [kind], over up to four captured values.
 */
class CallbackDispatcher(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Stores the arguments in reverse order, with navigateUp first and tracker fourth, because
     * branch 13 reads them from those slots; changing either side alone breaks its casts.
     */
    constructor(
        tracker: Tracker,
        navController: z5.a0_2,
        navigateTo: Navigator,
        navigateUp: kotlin.jvm.functions.Function0
    ) : this(
        navigateUp,
        navigateTo,
        navController,
        tracker,
        13
    )

    // The Int argument is not used.
    constructor(
        columnPlaceables: ArrayList<*>,
        columnNextItemIndex: Ref.IntRef,
        children: List<*>,
        itemIndex: Int,
        arrangement: j0.m
    ) : this(
        columnPlaceables,
        columnNextItemIndex,
        children,
        arrangement,
        14
    )

    /**
     * Puts goToSkinSelection in the first slot and shifts the other three one place later,
     * matching the slots that branch 10 reads.
     */
    constructor(
        focusColor: l0.c_2,
        viewState: SkinsViewState,
        setPreviewingSkinUseCase: Function1<*, *>,
        goToSkinSelection: kotlin.jvm.functions.Function0
    ) : this(
        goToSkinSelection,
        focusColor,
        viewState,
        setPreviewingSkinUseCase,
        10
    )

    /**
     * Most branches return Unit, but kinds 5 to 8 return whatever their factory call builds, kind
     * 15 returns a new x0_2, kind 17 returns a new p0.b0_2 and kind 18 returns null.
     */
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val onNavigateBack = first as kotlin.jvm.functions.Function0
                val onStartShopping = second as kotlin.jvm.functions.Function0
                val navController = third as z5.a0_2
                val tracker = fourth as Tracker
                val action = argument as OrderHistoryAction
                // NavigateBack and StartShopping are matched by equality and OrderTapped by type;
                // any other OrderHistoryAction reaches the throw below.
                if (action == NavigateBack) {
                    onNavigateBack.invoke()
                } else if (action == StartShopping) {
                    onStartShopping.invoke()
                } else {
                    if (action !is OrderTapped) {
                        throw NoWhenBranchMatchedException()
                    }
                    val orderId = action.orderId
                    // Navigation runs before the analytics call, so if navigation throws, no
                    // orderTapped event is sent.
                    z5.o_2.d(navController, OrderRoute(orderId))
                    // Both the order id and its status go into the event parameters under the keys
                    // orderId and orderStatus.
                    val orderStatus = action.orderStatus
                    (tracker as AnalyticsTracker).trackEvent(
                        "ui_orderHistory_orderTapped",
                        mapOf("orderId" to orderId, "orderStatus" to orderStatus)
                    )
                }
                return Unit
            }

            1 -> {
                val consumed = first as Ref.FloatRef
                val scrollingLogic = second as o1_2
                val scrollScope = third as n2_2
                val shouldCancel = fourth as k1_2
                val animationScope = argument as y.i_2
                // delta is the part of the animated value not yet consumed; for example, an
                // animated value of 30 with 10 already consumed gives a delta of 20.
                val delta = (animationScope.e.value as Number).toFloat() - consumed.element
                // When h1_2.a(delta) is true, the scroll step is skipped and only the cancel check
                // below runs.
                if (!h1_2.a(delta)) {
                    // The amount scrollingLogic.c reports for delta is subtracted from delta; if
                    // h1_2.a is false for what remains, the animation is stopped and consumed is
                    // left unchanged.
                    if (!h1_2.a(delta - scrollingLogic.c(scrollScope, delta))) {
                        animationScope.a()
                        return Unit
                    }
                    // Adds the full delta rather than the value c returned, so the next frame
                    // measures its delta from this frame's animated value.
                    consumed.element += delta
                }
                // shouldCancel receives the running total, so it can stop the animation once
                // enough has been consumed overall.
                if (shouldCancel.invoke(consumed.element) as Boolean) {
                    animationScope.a()
                }
                return Unit
            }

            2 -> {
                val items = first as List<*>
                val pastItems = second as List<*>
                val state = third as MutableIntState
                val itemContent = fourth as Function1<*, *>
                val scope = argument as s_2
                // The active header is emitted only when there are active items.
                if (items.isNotEmpty()) {
                    s_2.a(scope, ListSingletons.activeHeader)
                }
                // The active items use k2_2(13) as their key selector, while the past items below
                // are registered without keys.
                val keySelector = k2_2(13)
                val size = items.size
                val keys = ItemKeys(1, keySelector, items)
                val contentTypes = ItemContentTypes(2, items)
                val content = ItemContent(items, state, itemContent)
                // The same fixed integer, 2039820996, is used when wrapping ItemContent in branch
                // 3.
                val composableContent = v1.b_2(content, 2039820996, true)
                val intervals = scope as i0.i_2
                // Active items are registered before the completed header and past items, so they
                // come first in the list.
                intervals.r(size, keys, contentTypes, composableContent)
                // The completed header depends on pastItems being non-empty.
                if (pastItems.isNotEmpty()) {
                    s_2.a(scope, ListSingletons.completedHeader)
                }
                val pastSize = pastItems.size
                val pastContentTypes = ItemContentTypes(1, pastItems)
                val rowContent = RowContent(0, pastItems)
                // The past-items interval is registered even when pastItems is empty, with a size
                // of 0 and a null key selector.
                intervals.r(pastSize, null, pastContentTypes, v1.b_2(rowContent, 802480018, true))
                return Unit
            }

            3 -> {
                val viewModel = first as IncomesViewModel
                val incomes = second as List<*>
                val state = third as MutableIntState
                val itemContent = fourth as Function1<*, *>
                val scope = argument as s_2
                // The summary header and summary content are emitted even when incomes is empty.
                s_2.a(scope, ListSingletons.summaryHeader)
                val summary = SummaryContent(state, viewModel, itemContent, 0)
                s_2.c(scope, v1.b_2(summary, 2040489018, true))
                // The incomes header and rows are added only when there is at least one income.
                if (incomes.isNotEmpty()) {
                    s_2.a(scope, ListSingletons.incomesHeader)
                    val keySelector = k2_2(12)
                    val size = incomes.size
                    val keys = ItemKeys(0, keySelector, incomes)
                    val contentTypes = ItemContentTypes(0, incomes)
                    // Unlike branch 2, this ItemContent also receives the view model.
                    val content = ItemContent(incomes, viewModel, state, itemContent)
                    val composableContent = v1.b_2(content, 2039820996, true)
                    (scope as i0.i_2).r(size, keys, contentTypes, composableContent)
                }
                return Unit
            }

            4 -> {
                val selectedUpdateScreen = first as f4_2
                val isVisible = second as MutableState
                val scope = third as kotlinx.coroutines.CoroutineScope
                val navController = fourth as p_2
                // Only when f4_2.d() returns false is the sheet hidden and LaunchTask started on
                // scope; otherwise the call changes nothing.
                if (!selectedUpdateScreen.d()) {
                    // Visibility is cleared before the task is launched on scope.
                    isVisible.value = false
                    c0_2.B(scope, null, null, LaunchTask(navController, null, 1), 3)
                }
                return Unit
            }

            // Passes the four slots and the LinkConfiguration argument straight to the static
            // factory and returns its result unchanged.
            5 -> return LinkControllerInteractor.o(
                first as LinkControllerInteractor,
                second as String,
                third as kotlin.jvm.functions.Function2,
                fourth as i.d_2,
                argument as LinkConfiguration,
            )

            // The argument becomes the fifth factory parameter, and the created object is returned
            // to the caller.
            6 -> return SignUpViewModel.Companion.a(
                first as NativeLinkComponent,
                second as Function1<*, *>,
                third as Function1<*, *>,
                fourth as Function1<*, *>,
                argument as v5.c_2,
            )

            // Same pattern as kind 6, but the third and fourth slots hold a String and a
            // billing-details update flow.
            7 -> return UpdateCardScreenViewModel.Companion.a(
                first as NativeLinkComponent,
                second as Function1<*, *>,
                third as String,
                fourth as LinkScreen.UpdateCard.BillingDetailsUpdateFlow,
                argument as v5.c_2,
            )

            // The String argument is passed as the last factory parameter, and its result is the
            // return value.
            8 -> return DefaultPaymentMethodVerticalLayoutInteractor.Companion.e(
                first as BaseSheetViewModel,
                second as PaymentMethodMetadata,
                third as CustomerStateHolder,
                fourth as BankFormInteractor,
                argument as String,
            )

            9 -> {
                val navigated = first as Ref.BooleanRef
                val navController = second as e6.g_2
                val destination = third as z5.w_2
                val args = fourth as Bundle?
                val backStackEntry = argument as z5.k_2
                // The flag is set before navController.a is called, so it is already true even if
                // that call throws.
                navigated.element = true
                // An empty list is passed as the final argument.
                navController.a(destination, args, backStackEntry, emptyList<z5.k_2>())
                return Unit
            }

            10 -> {
                val focusColor = second as l0.a0_2
                val viewState = third as SkinsViewState
                val setPreviewingSkinUseCase = fourth as Function1<*, *>
                val goToSkinSelection = first as kotlin.jvm.functions.Function0
                val scope = argument as s_2
                // Items are emitted in call order, nine in all: header, first section, two
                // previews, selection button, divider, second and third sections, then footer.
                val header = HeaderContent(7, focusColor, viewState)
                s_2.c(scope, v1.b_2(header, -931925617, true))
                val firstSection = SkinSectionContent(viewState, 0)
                s_2.c(scope, v1.b_2(firstSection, -308365000, true))
                val firstPreview = SkinPreviewContent(viewState, setPreviewingSkinUseCase, 0)
                s_2.c(scope, v1.b_2(firstPreview, -780362409, true))
                val secondPreview = SkinPreviewContent(viewState, setPreviewingSkinUseCase, 1)
                s_2.c(scope, v1.b_2(secondPreview, -1252359818, true))
                val selectionButton = ButtonContent(1, goToSkinSelection)
                s_2.c(scope, v1.b_2(selectionButton, -1724357227, true))
                // The divider and footer are shared singletons passed in directly rather than
                // wrapped with v1.b_2.
                s_2.c(scope, SkinListSingletons.divider)
                val secondSection = SkinSectionContent(viewState, 1)
                s_2.c(scope, v1.b_2(secondSection, 1626615251, true))
                val thirdSection = SkinSectionContent(viewState, 2)
                s_2.c(scope, v1.b_2(thirdSection, 1154617842, true))
                s_2.c(scope, SkinListSingletons.footer)
                return Unit
            }

            11 -> {
                val scope = first as kotlinx.coroutines.CoroutineScope
                val fragment = second as TabGalleryFragment
                val selectedUpdateScreen = third as f4_2
                val isVisible = fourth as MutableState
                val action = argument as PrintProductAction
                // Dismiss and AddToCart both launch HideSheetTask on scope, with the integers 6
                // and 7 respectively, and hand a follow-up callback to R on the launch result.
                if (action is Dismiss) {
                    c0_2.B(scope, null, null, HideSheetTask(selectedUpdateScreen, null, 6), 3)
                        .R(com.stripe.android.link.g_2(29, selectedUpdateScreen, isVisible))
                } else if (action is AddToCart) {
                    // The follow-up is kind 12 of this class, given the screen, fragment, action
                    // and visibility state in the slot order branch 12 reads.
                    c0_2.B(scope, null, null, HideSheetTask(selectedUpdateScreen, null, 7), 3)
                        .R(CallbackDispatcher(selectedUpdateScreen, fragment, action, isVisible, 12))
                } else {
                    if (action !is InfoTapped) {
                        throw NoWhenBranchMatchedException()
                    }
                    val raldaVoHandler = fragment.raldaVoHandler
                    val productId = action.productId
                    // If the UI state or its item list is null, a size of 0 is passed to showInfo.
                    val state = (fragment.viewModel() as GalleryViewModel).uiState.value as LoadState?
                    val list = state?.items() as List<*>?
                    val size = if (state != null && list != null) list.size else 0
                    // The info view is shown before the button-tap event is tracked.
                    raldaVoHandler.showInfo(productId, size, Origin.PrintProduct)
                    (fragment.tracker() as AnalyticsTracker).trackEvent("ui_printProduct_info_buttonTapped", emptyMap())
                }
                return Unit
            }

            12 -> {
                val selectedUpdateScreen = first as f4_2
                val screen: TrackedScreen = second as TabGalleryFragment
                val action = third as PrintProductAction
                val isVisible = fourth as MutableState
                // Runs only when f4_2.d() returns false; otherwise the sheet stays visible and
                // nothing is reloaded or tracked.
                if (!selectedUpdateScreen.d()) {
                    isVisible.value = false
                    (screen.viewModel() as GalleryViewModel).reload()
                    val tracker = screen.tracker()
                    val addToCart = action as AddToCart
                    val productId = addToCart.productId
                    val quantity = addToCart.quantity
                    (tracker as AnalyticsTracker).trackAddToCart(quantity, productId)
                }
                return Unit
            }

            13 -> {
                val tracker = fourth as Tracker
                val navController = third as z5.a0_2
                val navigateTo = second as Navigator
                val navigateUp = first as kotlin.jvm.functions.Function0
                val navHost = argument as z5.y_2
                // Registers the list route and then the details route on navHost; both screens
                // share the same tracker.
                val listContent = OrderListContent(tracker, navController)
                val listScreen = v1.b_2(listContent, -1617939880, true)
                c7.j_2.f(navHost, OrderListRoute::class, listScreen)
                val detailsContent = OrderDetailsContent(navigateTo, tracker, navigateUp, 0)
                val detailsScreen = v1.b_2(detailsContent, 802616257, true)
                c7.j_2.f(navHost, OrderDetailsRoute::class, detailsScreen)
                return Unit
            }

            14 -> {
                val columnPlaceables = first as MutableList<Int>?
                val columnNextItemIndex = second as Ref.IntRef
                val children = third as List<*>
                val arrangement = fourth as j0.m
                val it = argument as a1_2
                // A null placeable holder gives a size of 0, so the loop is skipped and 0 is
                // recorded.
                val placeables = it.e
                val size = if (placeables != null) placeables.a() else 0
                var columnPlaceableSize = 0
                var index = 0
                while (index < size) {
                    // Each size is packed into a Long: the high 32 bits for horizontal, the low 32 bits for vertical.
                    val current = it.e
                    // it.e is read again on each pass, and a null holder yields 0L for that index.
                    val packed = if (current != null) current.b(index) else 0L
                    // For example, a packed value of 0x0000002800000014 gives 20 from the low half
                    // when the arrangement is Vertical and 40 from the high half otherwise.
                    val itemSize = if (arrangement.q == p1_2.Vertical) {
                        0xffffffffL and packed
                    } else {
                        packed shr 32
                    }
                    // The sum of the chosen halves is the column's size; item sizes of 20 and 30
                    // give 50.
                    columnPlaceableSize += itemSize.toInt()
                    index++
                }
                // The total is recorded only when the list is non-null.
                columnPlaceables?.add(columnPlaceableSize)
                // The index advances by one per call and stops advancing once it equals
                // children.size.
                if (columnNextItemIndex.element != children.size) {
                    columnNextItemIndex.element++
                }
                return Unit
            }

            15 -> {
                val initialValue = first as n0_2
                val sheetState = second as b0_2
                val layoutDirection = third as t1_2
                val density = fourth as k0.b1_2
                // initialValue.c is assigned before initialValue is passed to x0_2.
                initialValue.c = b8.a_2(sheetState, layoutDirection, density)
                return x0_2(initialValue, 8)
            }

            16 -> {
                val raldaVoStates = first as List<*>
                val viewModel = second as kotlin.jvm.functions.Function2
                val content = third as Function1<*, *>
                val itemContent = fourth as Function1<*, *>
                val scope = argument as j0.g_2
                val span = SpanFactory(10)
                val header = SlotContent(viewModel, 7)
                j0.g_2.q(scope, span, v1.b_2(header, -1971432949, true), 5)
                val keySelector = KeyFactory(18)
                val size = raldaVoStates.size
                val keys = ItemKeys(10, keySelector, raldaVoStates)
                val contentTypes = ItemContentTypes(8, raldaVoStates)
                val gridItem = GridItemContent(raldaVoStates, content, itemContent, 1)
                scope.r(size, keys, contentTypes, v1.b_2(gridItem, -1942245546, true))
                return Unit
            }

            17 -> {
                val vh = first as t0_2
                val vc = second as p3.w_2
                val vk = third as v_2
                val vl = fourth as p3.j_2
                // When vh.b() is false, nothing is registered and only a new p0.b0_2 is returned.
                if (vh.b()) {
                    val state = vh.d
                    val value = vh.v
                    val listener = vh.w
                    // entryRef starts empty and is filled only after the entry is built, so the
                    // onSave callback created next can reach an entry that does not exist yet when
                    // registry.f receives it.
                    val entryRef = Ref.ObjectRef<p3.a0_2>()
                    val onSave = a1.h0_2(state, value, entryRef, 29)
                    val registry = vc.a
                    registry.f(vk, vl, onSave, listener)
                    val entry = p3.a0_2(vc, registry)
                    // The new entry is stored in vc.b, in entryRef and in vh.e.
                    vc.b.set(entry)
                    entryRef.element = entry
                    vh.e = entry
                }
                return p0.b0_2()
            }

            18 -> {
                val store = first as ItemTrackingStore
                val currentItem = second as String
                val expectedKeyName = third as String
                val trackedItemsKey = fourth as Preferences.Key<Set<String>>
                val preferences = argument as MutablePreferences
                // A repeat of the last tracked item only re-files it under trackedItemsKey; a
                // different item increments the count and becomes the last tracked item.
                val lastTrackingItem =
                    preferences.valueOrDefault(ItemTrackingStore.KEY_LAST_TRACKED_ITEM, "") as String
                if (lastTrackingItem == currentItem) {
                    val currentItemTrackingKey = store.getTrackingKey(preferences, currentItem)
                    // Nothing is written when getTrackingKey returns null or a key already named
                    // expectedKeyName.
                    if (currentItemTrackingKey != null && currentItemTrackingKey.name != expectedKeyName) {
                        synchronized(store) {
                            // The item is removed through deleteKey and then added to a copy of
                            // the trackedItemsKey set, all while holding the store's lock.
                            store.deleteKey(preferences, currentItem)
                            // The stored set is copied into a new HashSet and written back rather
                            // than changed in place.
                            val updatedKeys = HashSet<String>(
                                preferences.valueOrDefault(trackedItemsKey, HashSet<String>()) as Collection<String>
                            )
                            updatedKeys.add(currentItem)
                            preferences[trackedItemsKey] = updatedKeys
                        }
                    }
                } else {
                    // A missing count reads as 0.
                    var numberOfItemsTracked =
                        preferences.valueOrDefault(ItemTrackingStore.KEY_NB_TRACKED_ITEMS, 0L) as Long
                    // Once the limit is reached, drop the lexicographically smallest tracked item.
                    if (numberOfItemsTracked + 1L == 30L) {
                        synchronized(store) {
                            // The count is read again inside the lock, and the eviction result is
                            // based on this value.
                            val latestNumberOfItemsTracked =
                                preferences.valueOrDefault(ItemTrackingStore.KEY_NB_TRACKED_ITEMS, 0L) as Long
                            var removedItemKey = ""
                            var keySetToRemoveEntityFrom: Set<*> = HashSet<String>()
                            var removedItem: String? = null
                            // Every set-valued preference is searched, not only trackedItemsKey,
                            // and the search keeps both the smallest string and the set and key
                            // name that hold it.
                            for (entry in preferences.asMap().entries) {
                                if (entry.value is Set<*>) {
                                    val value = entry.value as Set<*>
                                    for (s in value as Set<String>) {
                                        // Strings not smaller than the current candidate are
                                        // skipped; for example, across sets holding "b", "a" and
                                        // "c", the candidate ends as "a".
                                        if (removedItem != null && removedItem.compareTo(s) <= 0) {
                                            continue
                                        }
                                        removedItemKey = entry.key.name
                                        removedItem = s
                                        keySetToRemoveEntityFrom = value
                                    }
                                }
                            }
                            // A copy of the set that held the chosen item is written back without
                            // it, under that set's key name.
                            val updatedKeys = HashSet<String?>(keySetToRemoveEntityFrom as Set<String?>)
                            updatedKeys.remove(removedItem)
                            preferences[stringSetKey(removedItemKey)] = updatedKeys as Set<String>
                            // Worked numbers: a stored count of 29 gives 29 + 1 == 30, so one item
                            // is dropped and the count becomes 28; the write below then stores 29.
                            numberOfItemsTracked = latestNumberOfItemsTracked - 1L
                            preferences[ItemTrackingStore.KEY_NB_TRACKED_ITEMS] = numberOfItemsTracked
                        }
                    }
                    // The current item is added to a fresh copy of the trackedItemsKey set.
                    val updatedKeys = HashSet<String>(
                        preferences.valueOrDefault(trackedItemsKey, HashSet<String>()) as Collection<String>
                    )
                    updatedKeys.add(currentItem)
                    preferences[trackedItemsKey] = updatedKeys
                    // The count grows by one and the last tracked item is set to currentItem; both
                    // are written after the set so they describe the new state.
                    preferences[ItemTrackingStore.KEY_NB_TRACKED_ITEMS] = numberOfItemsTracked + 1L
                    preferences[ItemTrackingStore.KEY_LAST_TRACKED_ITEM] = currentItem
                }
                // Null is returned rather than Unit.
                return null
            }

            19 -> {
                val animatable = first as y.c_2
                val animationState = second as y.k_2
                val block = third as Function1<Any?, Any?>?
                val clampingNeeded = fourth as Ref.BooleanRef
                val animationScope = argument as y.i_2
                // animatable.c is passed to y.d_2.v before the value is read, and the value read
                // afterwards is checked against y.c_2.a.
                y.d_2.v(animationScope, animatable.c)
                val currentValue = animationScope.e
                val clamped = y.c_2.a(animatable, currentValue.value)
                // When y.c_2.a gives a different value, the value is written to both states, block
                // runs, the animation is stopped through animationScope.a() and clampingNeeded is
                // set.
                if (clamped != currentValue.value) {
                    animatable.c.b.value = clamped
                    animationState.b.value = clamped
                    if (block != null) {
                        block.invoke(animatable)
                    }
                    animationScope.a()
                    clampingNeeded.element = true
                } else if (block != null) {
                    block.invoke(animatable)
                }
                return Unit
            }

            20 -> {
                val playTimeState = first as MutableState
                val transition = second as y.g0_2
                val durationScale = third as Ref.FloatRef
                val scope = fourth as kotlinx.coroutines.CoroutineScope
                val frameTime = argument as Long
                val state = playTimeState.value as State?
                val playTime = if (state != null) (state.value as Number).toLong() else frameTime
                val startTime = transition.c
                val animations = transition.a
                // A start time of Long.MIN_VALUE, or a scale that differs from the one read from
                // the coroutine context, restarts the transition at this frame.
                if (startTime == Long.MIN_VALUE || durationScale.element != y.d_2.p(scope.coroutineContext)) {
                    transition.c = frameTime
                    val content = animations.a
                    val size = animations.c
                    // Every animation is flagged so that its own start time is reset the next time
                    // it is stepped.
                    for (index in 0 until size) {
                        (content[index] as e0_2).A = true
                    }
                    durationScale.element = y.d_2.p(scope.coroutineContext)
                }
                val scale = durationScale.element
                // A scale of zero skips the timing division and sets every animation straight to
                // its target value.
                if (scale == 0.0f) {
                    val content = animations.a
                    val size = animations.c
                    for (index in 0 until size) {
                        val animation = content[index] as e0_2
                        val targetValue = animation.y.c
                        animation.d.value = targetValue
                        animation.A = true
                    }
                } else {
                    // For example, a play time of 3,000,000 with a transition start of 1,000,000
                    // and a scale of 0.5 gives 4,000,000.
                    val playTimeNanos = ((playTime - transition.c) / scale).toLong()
                    val content = animations.a
                    val size = animations.c
                    var allFinished = true
                    for (index in 0 until size) {
                        val animation = content[index] as e0_2
                        // Animations already marked finished are not stepped again.
                        if (!animation.z) {
                            animation.C.b.value = false
                            if (animation.A) {
                                animation.A = false
                                animation.B = playTimeNanos
                            }
                            // Elapsed time is measured from each animation's own start B, not from
                            // the transition start.
                            val elapsed = playTimeNanos - animation.B
                            val animatedValue = animation.y.f(elapsed)
                            animation.d.value = animatedValue
                            animation.z = animation.y.e(elapsed)
                        }
                        if (!animation.z) {
                            allFinished = false
                        }
                    }
                    // transition.d stays true while at least one animation is unfinished.
                    transition.d.value = !allFinished
                }
                return Unit
            }

            else -> {
                // Any kind outside 0 to 20 reaches this branch.
                val scope = first as kotlinx.coroutines.CoroutineScope
                val selectedUpdateScreen = second as f4_2
                val couponController = third as CouponController
                val isVisible = fourth as MutableState
                val coupon = argument as String
                // HideSheetTask is launched on scope with the value 17, and an f1 follow-up
                // holding the coupon controller, the coupon string and the visibility state is
                // passed to R.
                c0_2.B(scope, null, null, HideSheetTask(selectedUpdateScreen, null, 17), 3)
                    .R(f1(couponController, coupon, isVisible, 17))
                return Unit
            }
        }
    }
}
