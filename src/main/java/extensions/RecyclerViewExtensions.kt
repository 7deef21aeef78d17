package extensions

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** Item changes redraw in place, without the default cross-fade. */
fun RecyclerView.disableItemAnimation() {
    (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
}

/** While the list scrolls its rows shrink a little, and they grow back to full size when it stops. */
fun RecyclerView.applyCustomScaleUpScrollListener() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val scale = if (newState == RecyclerView.SCROLL_STATE_IDLE) 1f else 0.95f
            for (i in 0 until recyclerView.childCount) {
                recyclerView.getChildAt(i).animate().scaleX(scale).scaleY(scale).start()
            }
        }
    })
}
