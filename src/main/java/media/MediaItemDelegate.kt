package media

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.ItemRenderer
import app.photo.PhotoDomainModel
import com.quarera.core.model.product.ProductDomainModel
import com.quarera.pelredor.R

/**
 * The photo gallery's photo rows: the photo's name, marked while it is selected; a tap goes to
 * [onClick]. [onShowcase] opens the showcase sheet on a product for photos; [kind] is the
 * delegate's kind as the gallery passes it.
 */
class MediaItemDelegate(
    private val onClick: (PhotoDomainModel) -> Unit,
    val onShowcase: (ProductDomainModel, Int, List<*>) -> Unit,
    val kind: Int,
) : ItemRenderer {

    override fun getLayoutId(): Int = R.id.vh_gallery_media_item_id

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(16, 16, 16, 16) }) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any, position: Int) {
        val photo = item as PhotoDomainModel
        val textView = holder.itemView as TextView
        textView.text = if (photo.isSelected) {
            textView.resources.getString(R.string.gallery_photo_selected, photo.displayName)
        } else {
            photo.displayName
        }
        textView.setOnClickListener { onClick(photo) }
    }

    override fun check(item: Any?): Boolean = item is PhotoDomainModel
}
