/*
 * UI state for a loaded order, holding the order, the notification permission status and whether
 * the permission explanation dialog should show.
 */
package app.checkout.thankyou

import app.permissions.NotificationPermissionStatus
import com.quarera.core.model.order.OrderInfoDomainModel

data class SuccessState(
    val orderInfo: OrderInfoDomainModel,
    val notificationsPermissionStatus: NotificationPermissionStatus,
    val showExplanationNotificationPermissionDialog: Boolean
) : ThankYouUiState() {

    /**
     * The printed name is Success, and orderInfo appears under the label data.
     */
    override fun toString(): String =
        StringBuilder("Success(data=").append(orderInfo).append(", notificationsPermissionStatus=")
            .append(notificationsPermissionStatus).append(", showExplanationNotificationPermissionDialog=")
            .append(showExplanationNotificationPermissionDialog).append(")").toString()
}
