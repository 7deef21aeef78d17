package designitems

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.catalog.domain.PageLayerPositionDomainModel
import images.ImageSelection

/**
 * One item of a design's page: its view, placed at its layer's position (fractions of the page),
 * and its changes (a value each time the user changes it).
 */
abstract class DesignItem(val id: String, val view: View, val position: PageLayerPositionDomainModel) {

    val changes = MutableLiveData<Unit>()

    /** The photo the item shows; only image items have one. */
    open fun image(): ImageSelection? = null

    fun select() {
        view.isSelected = true
    }

    fun unselect() {
        view.isSelected = false
    }

    /** The item's state, for the designer's undo. */
    abstract fun snapshot(): Any

    abstract fun restore(snapshot: Any)
}
