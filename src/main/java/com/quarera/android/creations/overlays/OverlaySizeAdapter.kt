/*
 * Lists print products as size buttons in a RecyclerView. The first two positions are styled as
 * recommended, with the primary color and a smaller "(Recommended)" line under the size, and the
 * rest use the accent color. Tapping a size text records the pick with its position in analytics
 * and then hands the product to OnSizeSelectedListener. All items share one layout, so only the
 * binding differs between the two view types.
 */
package com.quarera.android.creations.overlays

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.creations.cardprint.activities.OverlaysAnalytics
import com.quarera.common.datamodel.PrintProduct
import android.widget.TextView
import com.quarera.pelredor.R

class OverlaySizeAdapter(
        private val printProducts: List<PrintProduct>,
        private val listener: OnSizeSelectedListener
) : RecyclerView.Adapter<OverlaySizeAdapter.ViewHolder>() {

    companion object {

        val TYPE_NORMAL = 1
        val TYPE_RECOMMENDED = 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return printProducts.size
    }

    override fun getItemViewType(position: Int): Int {
        // The choice depends only on position, not on the product: with five products, positions 0
        // and 1 are recommended and 2 to 4 are normal.
        return if (position < 2) TYPE_RECOMMENDED else TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val viewType = getItemViewType(position)
        val printProduct = printProducts[position]

        // The listener is set on the text, not the whole item, and is replaced on every bind so a
        // recycled holder reports its current product and position.
        holder.itemView.findViewById<TextView>(R.id.sizeText).setOnClickListener {
            OverlaysAnalytics.trackSizePicked(printProduct.id, position)
            listener.onSizeSelected(printProduct)
        }

        // Each branch sets both the card color and the text, because a recycled holder would
        // otherwise keep the look of the item it showed before.
        if (viewType == OverlaySizeAdapter.TYPE_NORMAL) {

            holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardView).run {
                setCardBackgroundColor(ContextCompat.getColor(holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardView).context, R.color.colorAccent))
            }
            holder.itemView.findViewById<TextView>(R.id.sizeText).text = printProduct.cartDisplaySize
        } else if (viewType == OverlaySizeAdapter.TYPE_RECOMMENDED) {

            holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardView).run {
                setCardBackgroundColor(ContextCompat.getColor(holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.cardView).context, R.color.colorPrimary))
            }

            holder.itemView.findViewById<TextView>(R.id.sizeText).run {

                val spannableString = SpannableStringBuilder()
                        .append(printProduct.cartDisplaySize)

                val spansRelativeSize = RelativeSizeSpan(.75f)

                // The start is taken before the label is appended, so the 0.75 size span covers
                // only the label, including its leading newline, and not the size.
                val start = spannableString.length
                val recommendedLabel = "\n(Recommended)"
                spannableString.append(recommendedLabel)

                spannableString.setSpan(spansRelativeSize, start, spannableString.length, SPAN_INCLUSIVE_INCLUSIVE)

                text = spannableString
            }
        }
    }

    /**
     * The view type is ignored here; both types inflate item_overlay_size and differ only in
     * onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_overlay_size, parent, false)

        return ViewHolder(v)
    }

    interface OnSizeSelectedListener {
        fun onSizeSelected(printProduct: PrintProduct)
    }
}
