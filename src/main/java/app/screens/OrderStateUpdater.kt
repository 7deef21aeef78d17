/*
 * Loads one order by orderId through the view model's repository and turns the result into screen
 * state. A Success that carries data becomes a SuccessState, whose visibility flags come from
 * matching the order's status string against fixed names. A Success with null data, or an
 * ErrorFailure, replaces the state with ErrorState. CartListLoading and Progress leave the state
 * untouched.
 */
package app.screens

import app.domain.OrderDetailsStatusDomainModel
import app.orderprogress.OrderProgressStatus
import app.orders3.OrderStatus
import app.utils.TimeUtils
import kotlinx.coroutines.flow.update
import progress.ErrorFailure
import progress.CartListLoading
import progress.Progress
import progress.Success

/**
 * Discards whatever state was held, including an earlier SuccessState.
 */
private fun OrderDetailsViewModel.setErrorState() {
    mutableState.update { ErrorState.INSTANCE }
}

internal suspend fun OrderDetailsViewModel.updateOrderState() {
    when (val result = orderRepository.downloadFile(orderId)) {
        is Success -> {
            val order = result.data
            // A Success without data is handled as a failure, not as an empty order.
            if (order != null) {
                // map to UI
                val user = order.user
                // The previous state given to the lambda is ignored and fully replaced.
                // MutableStateFlow.update may rerun this lambda if another writer changes the
                // state at the same moment, so everything inside it, including loadResult, can
                // execute more than once.
                mutableState.update { orderViewState ->
                    val orderStatus = OrderStatus.findByName(order.status)
                    var showPaymentSuccessSection = false
                    var showPaymentFailedSection = false
                    var showFooterSection = false
                    var showStoreInInfoSection = false
                    var showStoreInHeaderSection = false
                    var showReorderButtonInHeaderSection = false
                    var showOnlyReorderButtonInHeaderSection = false
                    var showEstimatedPickupTimeInHeaderSection = false
                    // Each flag starts false and is set independently, so several can be true
                    // together. For example, ready_for_pickup turns on showStoreInHeaderSection
                    // and leaves showStoreInInfoSection false. By contrast, destroyed turns on
                    // both reorder flags and showStoreInInfoSection.
                    if (OrderStatus.isActiveStatus(order.status) || order.status == "failed") {
                        showPaymentSuccessSection = true
                    }
                    if (order.status == "failed_permanently") {
                        showPaymentFailedSection = true
                    }
                    if (OrderStatus.isActiveStatus(order.status) || order.status == "picked_up" || order.status == "paid") {
                        showFooterSection = true
                    }
                    // True for every status except ready_for_pickup, which shows the store in the
                    // header instead.
                    if (order.status != "ready_for_pickup") {
                        showStoreInInfoSection = true
                    }
                    if (order.status == "refund_pending" || order.status == "refunded" ||
                        order.status == "payment_canceled" || order.status == "destroyed"
                    ) {
                        showReorderButtonInHeaderSection = true
                    }
                    // destroyed also matches the reorder check above, so it sets both reorder
                    // flags.
                    if (order.status == "destroyed") {
                        showOnlyReorderButtonInHeaderSection = true
                    }
                    if (order.status == "ready_for_pickup") {
                        showStoreInHeaderSection = true
                    }
                    if (order.status == "persisted" || order.status == "posted") {
                        showEstimatedPickupTimeInHeaderSection = true
                    }
                    // get order progress value corresponding to order status
                    val orderProgressStatus = OrderProgressStatus.entries.firstOrNull {
                        // The first OrderProgressStatus entry in declaration order wins, and the
                        // result is null when no entry carries the looked-up status.
                        it.status == OrderStatus.findByName(order.status)
                    }

                    // This is the same lookup against RefundStatus, so statuses with no refund
                    // entry leave orderRefundStatus null.
                    val orderRefundStatus = RefundStatus.entries.firstOrNull {
                        it.orderStatus == OrderStatus.findByName(order.status)
                    }
                    // fullName joins firstname and lastname with one space, so A and B give "A B".
                    // orderPickupTime comes from the first OrderDetailsStatusDomainModel in
                    // statuses whose status is picked_up or paid, and it is null if there is none.
                    SuccessState(
                        orderStatus = orderStatus,
                        orderDetails = order,
                        showPaymentSuccessSection = showPaymentSuccessSection,
                        showPaymentFailedSection = showPaymentFailedSection,
                        showFooterSection = showFooterSection,
                        showStoreInInfoSection = showStoreInInfoSection,
                        showStoreInHeaderSection = showStoreInHeaderSection,
                        showReorderButtonInHeaderSection = showReorderButtonInHeaderSection,
                        showOnlyReorderButtonInHeaderSection = showOnlyReorderButtonInHeaderSection,
                        showEstimatedPickupTimeInHeaderSection = showEstimatedPickupTimeInHeaderSection,
                        orderProgressStatus = orderProgressStatus,
                        orderRefundStatus = orderRefundStatus,
                        infoBottomSheetContent = InfoBottomSheetContent(
                            fullName = arrayOf(
                                user.firstname,
                                user.lastname
                            ).asList().joinToString(separator = " "),
                            email = user.email,
                            phoneNumber = user.phoneNumber,
                            orderCreationTime = order.dateCreation,
                            orderEstimatedPickupTime = order.estimatedPickupTime,
                            orderPickupTime = order.statuses.asSequence().filterIsInstance<OrderDetailsStatusDomainModel>().firstOrNull { orderStatus ->
                                orderStatus.status == "picked_up" || orderStatus.status == "paid"
                            }?.let { orderStatus ->
                                TimeUtils.parseTime(orderStatus.date)
                            },
                            timezone = order.store.timezone,
                        ),
                        dataRefreshInProgress = false,
                        storeInfoBottomSheetContent = loadResult(
                            order.store.id,
                            ArrayList(order.items.map { it.productId })
                        )
                    )
                }
            } else setErrorState()
        }

        is CartListLoading -> {}

        is ErrorFailure -> {
            // handle error
            setErrorState()
        }

        is Progress -> {}
    }
}
