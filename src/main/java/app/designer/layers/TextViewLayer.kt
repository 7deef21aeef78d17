/*
 * Bundles a TextLayerView with a TextViewLayerState and a LayerPosition as a ViewLayer. Editing is
 * reported from the view's out-of-bounds check, and the position is stretched vertically.
 */
package app.designer.layers

import android.view.View
import app.cropimage.TextLayerView
import app.textlayer.LayerPosition
import app.textlayer.LayoutState
import app.textlayer.TextViewLayerState

internal data class TextViewLayer(
  private val id: String,
  private val view: View,
  private val layerState: TextViewLayerState,
  private val position: LayerPosition,
) : ViewLayer() {

  fun getTextView() = view as TextLayerView

  override fun getLayerId(): String {
    return id
  }

  override fun getView(): View {
    return view
  }

  override fun getLayerState(): LayoutState {
    return layerState
  }

  // Grows the position by the additional height, split evenly above and below
  override fun getPosition(): LayerPosition {
    return with(position) {
      // With additionalHeight 20, top 100, bottom 300 and height 200, this gives top 90, bottom
      // 310 and height 220.
      val halfAdditionalHeight = additionalHeight / 2
      LayerPosition.copy(
        this,
        (top - halfAdditionalHeight).toInt(),
        (halfAdditionalHeight + bottom).toInt(),
        (height + additionalHeight).toInt(),
        0,
      )
    }
  }

  override fun isEditing(): Boolean {
    return getTextView().getIsOutOfBounds()
  }

  /**
   * attach and detach only cast the view, so they throw ClassCastException if it is not a
   * TextLayerView.
   */
  override fun attach() {
    getTextView()
  }

  override fun detach() {
    getTextView()
  }

  override fun applyState() {
    getTextView().setState(layerState)
  }
}
