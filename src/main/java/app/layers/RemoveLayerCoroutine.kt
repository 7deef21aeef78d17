/*
 * Adds the current selection to, or removes it from, the layers held in host.overlayState, then
 * passes the current value of source to host.select with the same flag.
 */
package app.layers

import app.overlay.LayerWarning
import app.overlay.SelectedLayer
import app.overlay.SelectionOverlay
import app.checkout.flows.FlowHub

import kotlinx.coroutines.CoroutineScope

class RemoveLayerCoroutine(val host: DesignController, val add: Boolean, val source: FlowHub) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val range = LayerWarning.TEXT_OUT_OF_BOUNDS
        val t = host.overlayState

        // With no current selection the overlay is left untouched, but the select call below still
        // runs.
        host.selectionStore.currentState()?.state()?.apply {
            val models = (t.getValue()?.layers ?: emptyList()).toMutableList()

            val updated = if (add) {
                // Matching by id keeps one entry per layer, so adding an already listed layer
                // changes nothing.
                if (models.none { it.state.id() == id() }) {
                    models.add(SelectedLayer(this))
                }
                models
            } else {
                // Drops every entry whose id matches, so duplicates are removed together.
                models.filter { it.state.id() != id() }
            }

            t.setValue(SelectionOverlay(updated))
        }

        source.currentState()?.apply {
            host.select(this, add)
        }
    }
}
