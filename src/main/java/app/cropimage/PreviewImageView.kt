/*
 * Shows the bitmap of whatever layer state it is given, drawn through the image matrix, and
 * returns that same state object from getState.
 */
package app.cropimage

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.designer2.StatefulView
import app.textlayer.AssetViewBitmapLayerState

class PreviewImageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatImageView(context, attrs, defStyleAttr),
    StatefulView<AssetViewBitmapLayerState> {
    /**
     * Being lateinit, getState throws if setState has not run yet.
     */
    private lateinit var currentState: AssetViewBitmapLayerState

    /**
     * Returning false leaves every touch unhandled, so events pass to views beneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = false

    override fun getState(): AssetViewBitmapLayerState = currentState

    override fun setState(state: AssetViewBitmapLayerState) {
        currentState = state
        this.apply {
            setImageBitmap(state.bitmap)
            this.scaleType = ImageView.ScaleType.MATRIX
        }
    }
}
