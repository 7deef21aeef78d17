package adapters

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.AlbumDomainModel
import app.items.ActionItem
import app.photo.PhotoDomainModel

/**
 * The rows of a gallery grid: the device's albums (name and photo count), an album's photos and action rows.
 * [kind] is the grid's kind as its screens pass it (1 the albums, 2 an album's photos), as RaldaVoAdapter
 * takes its kind; the rows are told apart by their item's type.
 */
class GalleryAdapter(@JvmField val kind: Int) : RecyclerView.Adapter<GalleryAdapter.ItemHolder>() {

    private var items: List<Any> = emptyList()

    class ItemHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** Drops the rows once the screen's view is gone. */
    fun cleanUp() {
        setItems(emptyList())
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) })

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (val item = items[position]) {
            is AlbumDomainModel -> {
                holder.textView.text = "${item.name} (${item.nbOfImages})"
                holder.textView.setOnClickListener(null)
            }
            is PhotoDomainModel -> {
                holder.textView.text = item.displayName
                holder.textView.setOnClickListener(null)
            }
            is ActionItem -> {
                holder.textView.text = ""
                holder.textView.setOnClickListener { item.action() }
            }
        }
    }
}
