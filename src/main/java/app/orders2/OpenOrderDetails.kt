/*
 * Emitted when a card is tapped; OrderHistoryContent passes on only orderId.
 */
package app.orders2

public data class OpenOrderDetails(public val orderId: String, public val orderStatus: String) :
    OrderHistoryEvent()
