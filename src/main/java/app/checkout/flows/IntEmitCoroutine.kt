/*
 * Emits one Int into the count, offset or zoom flow of a FlowHub: variant 0, variant 1, anything
 * else.
 */
package app.checkout.flows

internal class IntEmitCoroutine(
    private val hub: FlowHub,
    private val value: Int,
    private val variant: Int,
) {
    suspend fun emit() {
        when (variant) {
            0 -> hub.countFlow.emit(value)
            1 -> hub.offsetFlow.emit(value)
            else -> hub.zoomFlow.emit(value)
        }
    }
}
