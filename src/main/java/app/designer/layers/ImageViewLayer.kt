/*
 * Bundles an id, a view, an AssetViewBitmapLayerState and a LayerPosition as a ViewLayer that
 * never reports editing. Its attach and detach do nothing, so applyState is its only action on the
 * view.
 */
package app.designer.layers

import android.view.View
import app.cropimage.PreviewImageView
import app.textlayer.AssetViewBitmapLayerState
import app.textlayer.LayerPosition
import app.textlayer.LayoutState

internal data class ImageViewLayer(
  private val id: String,
  private val view: View,
  private val layerState: AssetViewBitmapLayerState,
  private val position: LayerPosition,
) : ViewLayer() {

  override fun getLayerId(): String {
    return id
  }

  override fun getView(): View {
    return view
  }

  override fun getLayerState(): LayoutState {
    return layerState
  }

  override fun getPosition(): LayerPosition {
    return position
  }

  override fun isEditing(): Boolean {
    return false
  }

  override fun attach() {
  }

  override fun detach() {
  }

  /**
   * Throws ClassCastException unless the view is a PreviewImageView.
   */
  override fun applyState() {
    (view as PreviewImageView).setState(layerState)
  }
}
