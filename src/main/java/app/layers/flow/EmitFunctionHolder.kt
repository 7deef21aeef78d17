/*
 * Holds the FlowCollector.emit reference cast to an untyped function of collector, value and
 * continuation.
 */
package app.layers.flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

internal object EmitFunctionHolder {
    @Suppress("UNCHECKED_CAST")
    val emitFunction: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        EmitFunctionReference as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
