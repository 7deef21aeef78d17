/*
 * Immutable orders flow state whose defaults are empty refund details with both flags false.
 */
package app.orders3

public data class OrdersFlowState(
  public val refundUrl: String = "",
  public val orderId: String = "",
  public val openRefund: Boolean = false,
  public val needOrderDetailsReload: Boolean = false,
)
