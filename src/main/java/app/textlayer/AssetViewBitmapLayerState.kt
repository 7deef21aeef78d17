/*
 * Bitmap layer state that always reports having content, even when its bitmap is null.
 */
package app.textlayer

import android.graphics.Bitmap

class AssetViewBitmapLayerState(
    val url: String,
    val bitmap: Bitmap?,
    override val id: String,
    val positionInView: Int,
    override val rotation: Float?,
    positionState: PositionState
) : LayoutState(positionState) {
    override fun hasContent(): Boolean = true
}
