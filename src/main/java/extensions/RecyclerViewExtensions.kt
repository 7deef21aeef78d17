package extensions

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** Item changes redraw in place, without the default cross-fade. */
fun RecyclerView.disableItemAnimation() {
    (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
}
