/*
 * Renders a list row showing a quantity threshold and its price. createViewHolder inflates the row
 * and hands the renderer's background, separator colour and click callback to the holder;
 * bindViewHolder then reads them back from that holder. check decides which items this renderer
 * accepts, and bindViewHolder relies on it by casting the value without testing it.
 */
package raldavo

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import app.list.ItemRenderer

class RaldaVoItemAdapterDelegate(
    val backgroundDrawable: Drawable,
    val separatorColor: Int? = null,
    val onClickListener: (RaldaVoItemUiModel) -> Unit
) : ItemRenderer {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return RaldaVoItemViewHolder(
            inflater.inflate(R.layout.quantity_discount_item_view, parent, false),
            backgroundDrawable,
            separatorColor,
            onClickListener
        )
    }

    override fun getLayoutId(): Int = R.id.vh_quantity_discount_item_id

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, value: Any, position: Int) {
        // These casts succeed only for items check accepted and holders made by createViewHolder.
        value as RaldaVoItemUiModel
        viewHolder as RaldaVoItemViewHolder

        with(viewHolder.itemView) {
            background = viewHolder.backgroundDrawable
            // With a null separatorColor the separator keeps its layout colour; otherwise the
            // layout must contain raldaVoSeparator.
            viewHolder.separatorColor?.let { findViewById<View>(R.id.raldaVoSeparator).setBackgroundColor(it) }
            // The safe call leaves the text unset if the layout has no such TextView.
            findViewById<TextView>(R.id.raldaVoItemFromTextView)?.text =
                resources.getString(
                    R.string.quantity_discount_item_from,
                    value.from.toString()
                )

            findViewById<TextView>(R.id.raldaVoItemPriceTextView)?.text =
                resources.getString(
                    R.string.quantity_discount_item_price, value.currency, value.price.toString()
                )
            // Reset on every bind so a recycled row reports the item it currently shows.
            setOnClickListener {
                viewHolder.onClickListener.invoke(value)
            }
        }
    }

    override fun check(item: Any?): Boolean = item is RaldaVoItemUiModel
}
