/*
 * Emits one Float into the price, discount or total flow of a FlowHub: variant 0, variant 1,
 * anything else.
 */
package app.checkout.flows

internal class FloatEmitCoroutine(
    private val hub: FlowHub,
    private val value: Float,
    private val variant: Int,
) {
    suspend fun emit() {
        when (variant) {
            0 -> hub.priceFlow.emit(value)
            1 -> hub.discountFlow.emit(value)
            else -> hub.totalFlow.emit(value)
        }
    }
}
