package app.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter that hands each item to the first of its delegates (ItemRenderer) that
 * checks it: the delegate's layout id is the item's view type, the delegate creates and binds the
 * holder. New items are submitted with a diff (DiffItem's own comparisons, else equals).
 */
class RaldaVoAdapter(@JvmField val kind: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val delegates = ArrayList<ItemRenderer>()
    var items: ArrayList<Any?> = ArrayList()

    fun setDelegates(delegates: List<ItemRenderer>) {
        this.delegates.clear()
        this.delegates.addAll(delegates)
    }

    fun submitItems(newItems: List<Any?>) {
        val oldItems = items.toList()
        val diff = DiffUtil.calculateDiff(ItemsDiff(oldItems, newItems))
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return delegates.first { it.check(item) }.layoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.first { it.layoutId == viewType }.createViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates.first { it.layoutId == holder.itemViewType }.bindViewHolder(holder, items[position], position)
    }

    private class ItemsDiff(val oldItems: List<Any?>, val newItems: List<Any?>) : DiffUtil.Callback() {
        override fun getOldListSize() = oldItems.size

        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldItems[oldItemPosition]
            val new = newItems[newItemPosition]
            return if (old is DiffItem && new is DiffItem) old.areItemsTheSame(new) else old == new
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldItems[oldItemPosition]
            val new = newItems[newItemPosition]
            return if (old is DiffItem && new is DiffItem) old.areContentsTheSame(new) else old == new
        }
    }
}
