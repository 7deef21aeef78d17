package multidesign

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.catalog.domain.PageLayerPositionDomainModel

/** A page on screen: the product's shape at the width it is given, each layer's view at its position (fractions of the page). */
class DesignPageLayout(context: Context, private val aspectRatio: Float) : FrameLayout(context) {

    private val positions = HashMap<View, PageLayerPositionDomainModel>()

    fun addLayer(view: View, position: PageLayerPositionDomainModel) {
        positions[view] = position
        addView(view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = (width / aspectRatio).toInt()
        for ((view, position) in positions) {
            view.measure(
                MeasureSpec.makeMeasureSpec((position.width * width).toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((position.height * height).toInt(), MeasureSpec.EXACTLY),
            )
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for ((view, position) in positions) {
            val x = (position.x * (right - left)).toInt()
            val y = (position.y * (bottom - top)).toInt()
            view.layout(x, y, x + view.measuredWidth, y + view.measuredHeight)
        }
    }
}
