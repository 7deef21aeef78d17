/*
 * An ArrayList of views that reports insertions and index removals to every listener of its owner
 * host.
 */
package app.views.tracking

import android.view.View
import java.util.ArrayList

// List of tracked views that notifies listeners on add and removeAt.
class ObservableViewList(
    val owner: ListenerHost
) : ArrayList<View>() {

    override fun add(element: View): Boolean {
        owner.listeners.forEach {
            it.delegate.notifyChanged(element, true)
        }
        return super.add(element)
    }

    /**
     * Listeners hear about a removal only after it has happened, whereas add notifies before
     * inserting.
     */
    override fun removeAt(index: Int): View =
        super.removeAt(index).also { view ->
            owner.listeners.forEach {
                it.delegate.notifyChanged(view, false)
            }
        }
}
