/*
 * Carries what the order details screen needs once an order has loaded: the order and its resolved
 * status, precomputed visibility flags, progress and refund lookups, and the two bottom-sheet
 * payloads.
 */
package app.screens

import app.domain.OrderDetailsDomainModel
import app.orderprogress.OrderProgressStatus
import app.orders3.OrderStatus
import app.store.model.StoreDomainModel

/**
 * The show flags are computed from the order status by updateOrderState, not by the screen.
 * orderProgressStatus and orderRefundStatus are null when no entry matches, and
 * storeInfoBottomSheetContent may also be null.
 */
data class SuccessState(
    val dataRefreshInProgress: Boolean,
    val orderStatus: OrderStatus,
    val orderDetails: OrderDetailsDomainModel,
    val showPaymentSuccessSection: Boolean,
    val showPaymentFailedSection: Boolean,
    val showFooterSection: Boolean,
    val showStoreInInfoSection: Boolean,
    val showStoreInHeaderSection: Boolean,
    val showReorderButtonInHeaderSection: Boolean,
    val showOnlyReorderButtonInHeaderSection: Boolean,
    val showEstimatedPickupTimeInHeaderSection: Boolean,
    val orderProgressStatus: OrderProgressStatus?,
    val orderRefundStatus: RefundStatus?,
    val infoBottomSheetContent: InfoBottomSheetContent,
    val storeInfoBottomSheetContent: StoreDomainModel?
) : OrderViewState() {
    /**
     * Labels the value Success instead of SuccessState in logs and lists every field in
     * declaration order.
     */
    override fun toString(): String =
        "Success(dataRefreshInProgress=$dataRefreshInProgress, orderStatus=$orderStatus, " +
            "orderDetails=$orderDetails, showPaymentSuccessSection=$showPaymentSuccessSection, " +
            "showPaymentFailedSection=$showPaymentFailedSection, showFooterSection=$showFooterSection, " +
            "showStoreInInfoSection=$showStoreInInfoSection, showStoreInHeaderSection=$showStoreInHeaderSection, " +
            "showReorderButtonInHeaderSection=$showReorderButtonInHeaderSection, " +
            "showOnlyReorderButtonInHeaderSection=$showOnlyReorderButtonInHeaderSection, " +
            "showEstimatedPickupTimeInHeaderSection=$showEstimatedPickupTimeInHeaderSection, " +
            "orderProgressStatus=$orderProgressStatus, orderRefundStatus=$orderRefundStatus, " +
            "infoBottomSheetContent=$infoBottomSheetContent, " +
            "storeInfoBottomSheetContent=$storeInfoBottomSheetContent)"
}
