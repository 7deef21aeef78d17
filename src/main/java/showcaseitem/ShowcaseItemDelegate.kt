package showcaseitem

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.ItemRenderer
import app.showcase.CartItem
import com.quarera.pelredor.R

/** The photo gallery's showcase rows: a showcase item's product and quantity; [kind] as the gallery passes it. */
class ShowcaseItemDelegate(val kind: Int) : ItemRenderer {

    override fun getLayoutId(): Int = R.id.vh_gallery_showcase_item_id

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) }) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any, position: Int) {
        val showcaseItem = item as CartItem
        val textView = holder.itemView as TextView
        textView.text = textView.resources.getString(R.string.gallery_showcase_item, showcaseItem.productId, showcaseItem.quantity)
    }

    override fun check(item: Any?): Boolean = item is CartItem
}
