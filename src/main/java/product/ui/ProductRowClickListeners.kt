package product.ui

import android.view.View

// The showcase rows' taps: each passes the row's model to its holder's callback. Their bodies were
// kinds 10 to 13 of the R8 click group app.ui.listeners.ClickDispatcher.

/** A quality row's tap (ClickDispatcher kind 10). */
class QualityClickListener(private val holder: ItemViewHolder, private val model: ProductQualityUiModel) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.listener.invoke(model)
    }
}

/** A product group row's tap (ClickDispatcher kind 11). */
class GroupProductClickListener(private val holder: CallbackViewHolder, private val model: GroupProductUiModel) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.callback.invoke(model)
    }
}

/** A size row's tap (ClickDispatcher kind 12). */
class ProductSizeClickListener(private val holder: CallbackViewHolderAlt, private val model: ProductSizeUiModel) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.callback.invoke(model)
    }
}

/** A quantity row's tap (ClickDispatcher kind 13). */
class QuantityClickListener(private val holder: ListenerViewHolder, private val model: ProductQuantityUiModel) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.listener.invoke(model)
    }
}
