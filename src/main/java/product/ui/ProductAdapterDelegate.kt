/*
 * Renders one of two product row kinds in a RecyclerView, chosen by viewType: 0 is a size row
 * backed by ProductSizeUiModel, and any other value is a group row backed by GroupProductUiModel.
 * Every method branches on the same viewType, so for a given instance check, createViewHolder and
 * bindViewHolder agree on the row kind. Each bind sets the row's text and styling from its
 * selection flag and attaches a click listener that holds the holder and the model.
 */
package product.ui

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import app.list.ItemRenderer
import app.ui.util.applyDarkStyle
import app.ui.util.applyPrimaryStyle
import com.quarera.pelredor.R
import preview.PreviewRenderer
import ui.fragment.ImageLoadListener

class ProductAdapterDelegate(@JvmField val onClick: Function1<Any, Unit>, @JvmField val viewType: Int) :
    ItemRenderer {

	/**
	 * Returns an id resource, not a layout, as the key of this row kind.
	 */
	override fun getLayoutId(): Int =
        when(viewType) {
            0 -> R.id.vh_showcase_product_size_id
            else -> R.id.vh_showcase_product_item_id
        }

    /**
     * A null item never matches, since an is check is false for null.
     */
    override fun check(item: Any?): Boolean {
        return when(viewType) {
            0 -> item is ProductSizeUiModel
            else -> item is GroupProductUiModel
        }
    }

    override fun createViewHolder(layoutInflater : LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return when(viewType) {
            0 -> CallbackViewHolderAlt(layoutInflater.inflate(R.layout.showcase_product_size_item, parent, false), onClick)
            else -> CallbackViewHolder(layoutInflater.inflate(R.layout.showcase_product_item, parent, false), onClick)
        }
    }

    /**
     * These casts throw ClassCastException when the holder or item doesn't match viewType, so this
     * method relies on check having accepted the item.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any?, position: Int) {

        when(viewType) {
            0 -> {
                val productSizeUiModel = item as ProductSizeUiModel
                val callbackViewHolderAlt = viewHolder as CallbackViewHolderAlt
                val itemView = callbackViewHolderAlt.itemView
                val sizeTextView: TextView? = itemView.findViewById<TextView>(R.id.sizeTextView)
                // A layout without this view still gets its click listener below.
                if (sizeTextView != null) {
                    sizeTextView.text = productSizeUiModel.shortName
                    if (productSizeUiModel.isSelected) {
                        applyDarkStyle(sizeTextView)
                    } else {
                        applyPrimaryStyle(sizeTextView)
                    }
                }
                // The listener is replaced on every bind, so a recycled row reports its current
                // model.
                itemView.setOnClickListener(ProductSizeClickListener(callbackViewHolderAlt, productSizeUiModel))
            }
            else -> {
                val groupProductUiModel = item as GroupProductUiModel
                val callbackViewHolder: CallbackViewHolder = viewHolder as CallbackViewHolder
                val itemView = callbackViewHolder.itemView
                val groupProjectionImageView = itemView.findViewById<ImageView>(R.id.groupProjectionImageView)
                // A row without the image view skips loading altogether.
                if(groupProjectionImageView != null) {
                    val projectionUrl = groupProductUiModel.projectionUrl
                    // Once loaded, the image shows and the row's progress goes.
                    val onImageLoaded = {
                        groupProjectionImageView.visibility = View.VISIBLE
                        itemView.findViewById<ProgressBar?>(R.id.progressBar)?.visibility = View.GONE
                    }
                    // The group image loads as a bitmap, center-cropped, and cross-fades in;
                    // ImageLoadListener receives the callback that reveals it.
                    val imageRequest = Glide.with(groupProjectionImageView.context).asBitmap().load(projectionUrl).centerCrop()
                    imageRequest.transition(BitmapTransitionOptions.withCrossFade())
                        .listener(ImageLoadListener(onImageLoaded))
                        .into(groupProjectionImageView)
                    // Clipping to the outline makes the image follow the view's outline shape.
                    groupProjectionImageView.clipToOutline = true
                }
                val productTypeTextView = itemView.findViewById<TextView>(R.id.productTypeTextView)
                if(productTypeTextView != null) {
                    productTypeTextView.text = groupProductUiModel.name
                    // Selected rows use on_dark_background text on a primary-tinted background;
                    // other rows use primary text on a surface tint.
                    if(groupProductUiModel.isSelected) {
                        productTypeTextView.setTextColor(productTypeTextView.context.getColor(R.color.on_dark_background))
                        productTypeTextView.background = PreviewRenderer.loadDrawable(productTypeTextView.context, R.drawable.rounded_corners_background_small)
                        productTypeTextView.background.setTint(productTypeTextView.context.getColor(R.color.primary))
                    } else {
                        productTypeTextView.setTextColor(productTypeTextView.context.getColor(R.color.primary))
                        productTypeTextView.background = PreviewRenderer.loadDrawable(productTypeTextView.context, R.drawable.rounded_corners_background_small)
                        productTypeTextView.background.setTint(productTypeTextView.context.getColor(R.color.surface))
                    }
                }
                itemView.setOnClickListener(GroupProductClickListener(callbackViewHolder, groupProductUiModel))
            }
        }

    }
}
