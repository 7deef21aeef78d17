/*
 * Runs one of thirteen suspend bodies chosen by caseId, each casting firstArg and secondArg to the
 * types that body needs. Every body returns Unit except the UI-support case, which returns the
 * holder's result. The two secondary constructors select case 1 (pager) and case 2 (orders); the
 * primary constructor accepts any id, and ids outside 0 to 11 fall through to the coupon case.
 * Bodies share no state through this class; they work on the passed objects, updating view model
 * state flows, setting and clearing action owner fields, or emptying a Ref after emitting. If
 * caseId does not match the argument types, the first cast in the chosen body fails with a
 * ClassCastException.
 */
package app.core

import actionmode.ActionCompletion
import actionmode.ActionLambda
import actionmode.ActionModeCallback
import actionmode.ActionModeCallbacks
import actionmode.ActionOwner
import android.os.Looper
import android.view.ActionMode
import app.checkout.recap.CouponStatus
import app.checkout.recap.OrderRecapViewModel
import app.checkout.recap.RecapState
import app.database.BatchWriter
import app.cart.store.CartDesignLoader
import checkoutinteractor.CheckoutInteractorImpl
import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import com.quarera.core.model.subscribe.SubscribeDomainModel
import com.quarera.services.analytics.tracker.OrderHistorySummary
import composable.ComposableBlock
import composablelambda.ComposableBlockLambda
import coupon.Coupon
import app.checkout4.CheckoutCustomerInfoViewModel
import daoqueries.DaoQueries
import database.DatabaseUtil
import feed.FeedFlow
import flowsupport.NullSymbol
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import logging.Logger2
import app.domain.OrderHistoryDomainModel
import orders.OrdersState
import app.orders2.OrdersViewModel
import ordersrepository.OrdersRepositoryImpl
import app.orders3.OrderStatus
import pager.PagerSnapshot
import app.actions.PagerViewModel
import app.checkout.recap.OrderRecap
import progress.ErrorFailure
import resource.Idle
import progress.Progress
import progress.Success
import session.ActionRequest
import session.ItemState
import session.ResultHolder
import uisupport.UiSupportHolder
import uisupportblocks.UiSupportBlock

/**
 * Suspend block whose body is picked by [caseId]; [firstArg] and [secondArg] are the values that body works on.
 */
class MultiCaseSuspendLambda(
    @JvmField var firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val caseId: Int,
) : suspend () -> Any? {

    /**
     * Builds case 1, with the view model as firstArg and the block as secondArg.
     */
    constructor(viewModel: PagerViewModel, block: ComposableBlock) : this(viewModel, block, 1)

    /**
     * Builds case 2 with firstArg left null, because runOrdersLoad reads the view model only from
     * secondArg.
     */
    constructor(viewModel: OrdersViewModel) : this(null, viewModel, 2)

    /**
     * Any id other than 0 to 11, including negatives, runs the coupon body, and the chosen body's
     * return value becomes the result of invoke.
     */
    override suspend fun invoke(): Any? = when (caseId) {
        0 -> runFeedBlock()
        1 -> runPagerOffset()
        2 -> runOrdersLoad()
        3 -> runFeedBlockDelayed()
        4 -> runBatchWrite()
        5 -> runFlowEmit()
        6 -> runUiSupportWrap()
        7 -> runCartLoadItem()
        8 -> runCartLoadItems()
        9 -> runSubscribe()
        10 -> runActionCallback()
        11 -> runStateSet()
        else -> runRecapCoupon()
    }

    private suspend fun runFeedBlock(): Any? {
        val viewModel = firstArg as FeedViewModel
        val content = secondArg as ComposableBlock
        com.google.android.gms.internal.measurement.z3_2.g(
            FeedSource(viewModel, 3),
            ComposableBlockLambda(content, viewModel, null, 5),
        )
        return Unit
    }

    private suspend fun runPagerOffset(): Any? {
        val viewModel = firstArg as PagerViewModel
        androidx.compose.foundation.gestures.a_2.c(
            PagerSnapshot(viewModel, 2),
            ComposableBlockLambda(viewModel, null, secondArg as ComposableBlock),
        )
        // The pager's position is mapped to an item index, and if it maps to no index, nothing
        // further happens.
        val items = viewModel.stateItemsSnapshot()
        val pager = viewModel.pager
        val currentIndex = items.index(pager.floatValue())
        if (currentIndex != null) {
            val targetOffset = viewModel.stateItemsSnapshot().offset(currentIndex)
            // Entry fires only when the pager is within half a unit of the item's offset, and only
            // if enteringAnimated also returns true for that index. For example, position 2.3
            // against offset 2.0 differs by 0.3 and qualifies, while 2.6 does not.
            if (abs(pager.floatValue() - targetOffset) < 0.5f && viewModel.enteringAnimated.invoke(currentIndex) as Boolean) {
                viewModel.currentlyEnteredScreen.setValue(currentIndex)
                viewModel.executeAction(currentIndex)
            }
        }
        return Unit
    }

    private suspend fun runOrdersLoad(): Any? {
        val viewModel = secondArg as OrdersViewModel
        val marker = viewModel.state
        // The result wrapper's Success data is cast to OrderHistoryDomainModel below, so a Success
        // here carries the order history.
        val nextResult = viewModel.ordersInteractor.getOrdersCount()
        when (nextResult) {
            is Success<*> -> {
                // A Success with no history data is handled like a failure and sets the Error
                // state.
                val history = nextResult.data as OrderHistoryDomainModel?
                if (history == null) {
                    marker.update { OrdersState.Error }
                    return Unit
                }
                val orders = history.orders
                if (orders.isNotEmpty()) {
                    // Analytics gets an id and status summary for each order before the state
                    // changes.
                    viewModel.analyticsTracker.logEvent(
                        "ui_orderHistory_ordersDataDisplayed",
                        mapOf(Pair("orders", orders.map { order -> OrderHistorySummary(order.id, order.status) }))
                    )
                    marker.update {
                        // Orders are split by OrderStatus.isActiveStatus into current and past
                        // lists, so each order lands in exactly one list. Each list is sorted by
                        // its own comparator before both go into Loaded.
                        val current = orders.filter { order -> OrderStatus.isActiveStatus(order.status) }
                            .sortedWith(androidx.recyclerview.widget.n(9))
                        val past = orders.filter { order -> !OrderStatus.isActiveStatus(order.status) }
                            .sortedWith(androidx.recyclerview.widget.n(10))
                        OrdersState.Loaded(current, past, false, null, null)
                    }
                } else {
                    // When the history has no orders, a count from the local database chooses the
                    // state instead.
                    val repository = viewModel.ordersRepository as OrdersRepositoryImpl
                    // performQuery takes the continuation as its first argument.
                    val count = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        DatabaseUtil.performQuery(continuation, repository.localDataSource.dao.db, true, false, DaoQueries(12))
                    }
                    // The query result is read as a Number: zero gives Empty, and any other count
                    // gives Other.
                    if ((count as Number).toInt() == 0) {
                        viewModel.state.update { OrdersState.Empty }
                    } else {
                        viewModel.state.update { OrdersState.Other }
                    }
                }
            }
            is Progress -> Unit
            is ErrorFailure<*> -> {
                // A failure is logged and turns into the Error state, while Progress and Idle
                // leave the state untouched.
                Logger2.v(nextResult.error.toString(), false)
                marker.update { OrdersState.Error }
            }
            is Idle -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }

    private suspend fun runFeedBlockDelayed(): Any? {
        // Works like case 0, but passes a FeedFlow and a ComposableBlockLambda with a different id
        // to another helper.
        val viewModel = firstArg as FeedViewModel
        val content = secondArg as ComposableBlock
        androidx.compose.material3.internal.a_2.a(
            FeedFlow(viewModel, 0),
            ComposableBlockLambda(content, viewModel, null, 23),
        )
        return Unit
    }

    private suspend fun runBatchWrite(): Any? {
        val batch = firstArg as BatchWriter
        val items = secondArg as List<*>
        // Suspends until the whole list has been handed to writeBatch; an empty list is passed on
        // unchanged.
        batch.writeBatch(items)
        return Unit
    }

    private suspend fun runFlowEmit(): Any? {
        // The Ref holds the value waiting to be emitted.
        val ref = secondArg as Ref.ObjectRef<Any?>
        val collector = firstArg as FlowCollector<Any?>
        // A stored NULL marker stands for a null value.
        val value = ref.element.takeIf { it !== NullSymbol.NULL }
        collector.emit(value)
        // Clearing the Ref after emit leaves it empty for the next value. If emit throws, this
        // line is skipped and the value stays in the Ref.
        ref.element = null
        return Unit
    }

    private suspend fun runUiSupportWrap(): Any? {
        val holder = firstArg as UiSupportHolder
        val block = secondArg as (Any?) -> Any?
        return holder.runOnUi(false, UiSupportBlock(holder, null, block, 0))
    }

    private suspend fun runCartLoadItem(): Any? {
        // Cases 7 and 8 differ only in passing one item key or a list of items to the loader.
        val loader = firstArg as CartDesignLoader
        loader.loadCartItem(secondArg as String)
        return Unit
    }

    private suspend fun runCartLoadItems(): Any? {
        val loader = firstArg as CartDesignLoader
        loader.loadCartItems(secondArg as List<*>)
        return Unit
    }

    private suspend fun runSubscribe(): Any? {
        val viewModel = firstArg as CheckoutCustomerInfoViewModel
        // Only the email and phone number reach the subscribe repository, and the interactor must
        // be a CheckoutInteractorImpl or the cast fails.
        val customer = secondArg as CheckoutCustomerInfoDomainModel
        (viewModel.checkoutInteractor as CheckoutInteractorImpl).subscribeRepository.subscribe(
            SubscribeDomainModel(
                customer.email,
                customer.phoneNumber,
            ),
        )
        return Unit
    }

    private suspend fun runActionCallback(): Any? {
        val owner = firstArg as ActionOwner
        val controller = owner.controller
        val view = owner.view
        // This completion's deferred is what the body waits on after showing the mode, and it is
        // shared with the callbacks and the posted runnable.
        val completion = ActionCompletion()
        val request = secondArg as ActionRequest
        var callbacks = ActionModeCallbacks(
            completion,
            ActionLambda(owner, request, 1),
            ActionLambda(owner, request, 2),
            view,
        )
        // An optional decorator may replace the callbacks, and a null result keeps the originals.
        val decorator = owner.callbackDecorator
        if (decorator != null) {
            val decorated = decorator.invoke(callbacks) as ActionModeCallbacks?
            if (decorated != null) {
                callbacks = decorated
            }
        }
        val looper = Looper.myLooper()
        val handler = view.handler
        // A view with no handler gives a null looper on the right. If the current thread also has
        // no looper, both sides are null, so the mode is started directly rather than posted.
        if (looper != handler?.looper) {
            // Not on the view's thread: show the action mode from a posted runnable.
            var pendingShow = owner.pendingShow
            // The posted runnable is created only once and stored on the owner, so a later run
            // reuses it and the cleanup can remove it from the view.
            if (pendingShow == null) {
                pendingShow = androidx.fragment.app.d_2(owner, callbacks, completion, 16)
                owner.pendingShow = pendingShow
            }
            view.post(pendingShow)
        } else {
            // If the view does not start a floating mode, the body returns at once, without
            // waiting or running the cleanup.
            val mode = view.startActionMode(ActionModeCallback(callbacks), ActionMode.TYPE_FLOATING) ?: return Unit
            owner.actionMode = mode
        }
        // Cleanup runs whether the wait completes or is cancelled. It resets the controller,
        // finishes any mode, removes the pending post and clears the mode reference, but
        // pendingShow itself stays on the owner.
        try {
            completion.deferred.await()
        } finally {
            controller.reset()
            owner.actionMode?.finish()
            owner.pendingShow?.let { view.removeCallbacks(it) }
            owner.actionMode = null
        }
        return Unit
    }

    private suspend fun runStateSet(): Any? {
        val message = secondArg as ItemState
        val job = firstArg as ResultHolder
        val state = job.current
        // The item is visible in the holder's state only while its deferred is pending, and the
        // finally block sets the state to null even on cancellation.
        try {
            state.setValue(message)
            message.deferred.await()
        } finally {
            state.setValue(null)
        }
        return Unit
    }

    private suspend fun runRecapCoupon(): Any? {
        val viewModel = firstArg as OrderRecapViewModel
        val marker = viewModel.uiState
        // The code in secondArg is validated. A Success with a coupon may update the recap, while
        // a Success with null or an ErrorFailure sets Error, and Idle or Progress change nothing.
        val nextResult = viewModel.couponRepository.validateCoupon(secondArg as String)
        when (nextResult) {
            is Success<*> -> {
                val coupon = nextResult.value() as Coupon?
                if (coupon != null) {
                    // Only a Loaded state is rewritten. The recap is copied with its ninth field
                    // set to null, and the coupon is stored with CouponStatus.VALID. Any other
                    // state is kept as is.
                    marker.update { value ->
                        if (value is RecapState.Loaded) {
                            val recap = value.recap
                            RecapState.Loaded(
                                OrderRecap(
                                    recap.id,
                                    recap.subtotal,
                                    recap.shipping,
                                    recap.discount,
                                    recap.tax,
                                    recap.total,
                                    recap.items,
                                    recap.summary,
                                    null,
                                    recap.payment,
                                ),
                                coupon,
                                CouponStatus.VALID,
                                false,
                            )
                        } else {
                            value
                        }
                    }
                } else {
                    marker.update { RecapState.Error }
                }
            }
            is ErrorFailure<*> -> marker.update { RecapState.Error }
            is Idle, is Progress -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
        return Unit
    }
}
