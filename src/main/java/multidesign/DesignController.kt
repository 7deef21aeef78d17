package multidesign

import android.graphics.Typeface
import androidx.lifecycle.MutableLiveData
import app.alignment.Alignment
import designitems.DesignItem
import designitems.ImageDesignItem
import designitems.TextDesignItem
import designviews.PhotoAdjustments
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** A page's items and the one selected. */
data class DesignState(val items: List<DesignItem>, val selected: DesignItem? = null)

/** Holds a page's items and their selection, and applies the designer's edits to the selected item. */
class DesignController(val scope: CoroutineScope, val dispatcher: CoroutineDispatcher) {

    val state = AtomicReference(DesignState(emptyList()))

    /** The page's items, each time they are set. */
    val items = MutableLiveData<List<DesignItem>>()

    fun setItems(items: List<DesignItem>) {
        state.set(DesignState(items))
        this.items.value = items
    }

    fun selectedItem(): DesignItem? = state.get().selected

    fun select(item: DesignItem?) {
        state.get().selected?.unselect()
        item?.select()
        state.set(state.get().copy(selected = item))
    }

    fun applyFont(name: String, typeface: Typeface) {
        (selectedItem() as? TextDesignItem)?.setFont(name, typeface)
    }

    fun updateTextColor(color: Int) {
        (selectedItem() as? TextDesignItem)?.setColor(color)
    }

    fun updateTextAlignment(alignment: Alignment) {
        (selectedItem() as? TextDesignItem)?.setAlignment(alignment)
    }

    fun setBrightness(value: Float) = adjust { it.copy(brightness = value) }

    fun setContrast(value: Float) = adjust { it.copy(contrast = value) }

    fun setSaturation(value: Float) = adjust { it.copy(saturation = value) }

    private fun adjust(change: (PhotoAdjustments) -> PhotoAdjustments) {
        (selectedItem() as? ImageDesignItem)?.adjust(change)
    }
}
