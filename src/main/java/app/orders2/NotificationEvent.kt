package app.orders2

/**
 * What the order history screen asks of [OrdersViewModel].
 */
sealed class NotificationEvent : OrderHistoryEvent() {
    object Refresh : NotificationEvent()
    object ClearData : NotificationEvent()
    object DataRefreshed : NotificationEvent()
    object Dismiss : NotificationEvent()
}
