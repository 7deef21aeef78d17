/*
 * Runs one filter pass while holding the controller's mutex. It writes the view, a new p1_2 built
 * from the font manager, filter and scope, the layer and the style onto the shared
 * DesignController, then suspends until applyFilters finishes. The finally block releases the lock
 * even if the pass throws.
 */
package app.layers

import androidx.lifecycle.p1_2

import app.editor.tool.ProductFrameView

import com.quarera.crop_imageview.model.FilterModel

import app.frame.Frame

import app.textlayer.DesignItem
import app.textlayer.Layer

class ApplyFiltersJob(
    private val controller: DesignController,
    private val designView: ProductFrameView,
    private val filter: FilterModel,
    private val layer: Layer,
    private val style: Frame,
    private val items: ArrayList<DesignItem>
) {

    suspend fun run() {
        val mutex = controller.mutex
        mutex.lock()
        try {
            controller.designView = designView
            controller.filterState = p1_2(controller.fontManager, filter, controller.scope)
            controller.layer = layer
            controller.style = style
            with(DesignController) {
                controller.applyFilters(items)
            }
        } finally {
            mutex.unlock()
        }
    }
}
