/*
 * Bundles an id, a view, an AssetViewLayerState and a LayerPosition as a ViewLayer that never
 * reports editing. attach turns on gestures of the view's nested gesture image view. detach turns
 * gestures off and clears queued animation callbacks. applyState hands the stored state to the
 * view.
 */
package app.designer.layers

import android.view.View
import app.cropimage.AssetLayerView
import app.textlayer.AssetViewLayerState
import app.textlayer.LayerPosition
import app.textlayer.LayoutState

internal data class AssetViewLayer(
  private val id: String,
  private val view: View,
  private val layerState: AssetViewLayerState,
  private val position: LayerPosition,
) : ViewLayer() {
  /**
   * Unchecked cast, so attach, detach and applyState throw ClassCastException unless the view is
   * an AssetLayerView.
   */
  fun getAssetView() = view as AssetLayerView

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
    getAssetView()
      .cropView
      .gestureImageView
      .setGesturesEnabled(true)
  }

  override fun detach() {
    getAssetView()
      .cropView
      .gestureImageView
      .apply {
        setGesturesEnabled(false)
        // Clearing both queued runnables stops an animation from running after gestures are
        // switched off.
        removeCallbacks(runningAnimation)
        removeCallbacks(pendingAnimation)
        setImageToWrapCropBounds(false)
      }
  }

  override fun applyState() {
    getAssetView().setState(layerState)
  }
}
