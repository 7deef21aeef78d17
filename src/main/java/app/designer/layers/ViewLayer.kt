package app.designer.layers

import android.view.View
import app.textlayer.LayerPosition
import app.textlayer.LayoutState

/**
 * One layer of a design on screen: its view, its state and its box. The subclasses are the
 * image, text and asset layers.
 */
sealed class ViewLayer {
    abstract fun getLayerId(): String

    abstract fun getView(): View

    abstract fun getLayerState(): LayoutState

    abstract fun getPosition(): LayerPosition

    abstract fun isEditing(): Boolean

    abstract fun attach()

    abstract fun detach()

    abstract fun applyState()
}
