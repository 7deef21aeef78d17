/*
 * Routes each incoming list by mode: mode 0 builds layer views from states, mode 1 attaches built
 * layers to the design view, and any other mode passes the list through unchanged.
 */
package app.layers

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class LayerCollectCoroutine(val mode: Int, val host: DesignController) : suspend (FlowCollector<List<*>>, List<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<*>>, value: List<*>) {
        when (mode) {
            0 -> collector.emitAll(flow(AddLayersCoroutine(value, host, 1)))
            1 -> collector.emitAll(flow(AddLayersCoroutine(value, host, 0)))
            else -> collector.emitAll(flow { emit(value) })
        }
    }
}
