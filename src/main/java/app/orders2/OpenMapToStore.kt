/*
 * A NotificationEvent holding one order id; two instances with the same id are equal.
 */
package app.orders2

public data class OpenMapToStore(public val orderId: String) : NotificationEvent()
