/*
 * Intent to open the item list of the order identified by orderId.
 */
package app.screens

data class NavigateToOrderItems(val orderId: String) : OrderIntent()
