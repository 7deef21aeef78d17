/*
 * Mode 0 clears and any other mode sets the editing flag for the layer's id in
 * host.selectionStore, launched on its scope with uiDispatcher, so invoke returns without waiting
 * for the update.
 */
package app.layers

import kotlinx.coroutines.launch

import app.textlayer.LayoutState

class LayerCallback(val host: DesignController, val layer: LayoutState, val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            with(host.selectionStore) {
                val layerId = layer.id()
                scope.launch(uiDispatcher) {
                    setEditing(layerId, false)
                }
            }
        } else {
            with(host.selectionStore) {
                val layerId = layer.id()
                scope.launch(uiDispatcher) {
                    setEditing(layerId, true)
                }
            }
        }
    }
}
