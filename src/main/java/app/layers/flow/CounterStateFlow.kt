/*
 * Treats an Int shared flow as a StateFlow: value reads the newest buffered element, and increment
 * emits that element plus a delta.
 */
package app.layers.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.StateFlow

class CounterStateFlow(
    replay: Int,
    extraBufferCapacity: Int,
    onBufferOverflow: BufferOverflow
) : SharedFlowImpl<Int>(
    replay,
    extraBufferCapacity,
    onBufferOverflow
), StateFlow<Int> {
    // Last replayed element of the ring buffer
    override val value: Int
        get() = synchronized(this) {
            // The index reduces to head + bufferSize - 1, and the mask assumes a power-of-two
            // array size. For example, head 5, bufferSize 3 and size 8 give slot 7.
            val values = buffer!!
            (values[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (values.size - 1)] as Number).toInt()
        }

    fun increment(delta: Int) {
        // The lock covers both the read and the tryEmit, so they happen as one locked step.
        synchronized(this) {
            val values = buffer!!
            tryEmit((values[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (values.size - 1)] as Number).toInt() + delta)
        }
    }
}
