/*
 * Shows a flat scrolling list of sticker category headers and sticker images, and reports the
 * tapped sticker's drawable id to a listener. The item count, the row type and the bound value are
 * all read from Sticker.getStickersCategories() on every call; nothing is cached. getItemViewType
 * decides the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * that layout in.
 */
package com.quarera.android.creations.babystickers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.tools.imageloading.ImageLoaderManager
import com.quarera.pelredor.R

/**
 * Each entry of Sticker.getStickersCategories() is either a String category header or an Int drawable
 * resource id. The row type, layout and binding all follow that runtime type.
 */
class StickersAdapter(val listener: OnStickerSelectedListener) : RecyclerView.Adapter<StickersAdapter.ViewHolder>() {

    /**
     * Receives the drawable resource id of the tapped sticker.
     */
    interface OnStickerSelectedListener {
        fun stickerSelected(resId: Int)
    }

    companion object {
        /**
         * The two view types must stay distinct, because onCreateViewHolder and onBindViewHolder
         * both branch on them.
         */
        val TYPE_CATEGORY = 0
        var TYPE_NORMAL = 1
            private set
    }

    override fun getItemCount(): Int {
        return Sticker.getStickersCategories().size
    }

    override fun getItemViewType(position: Int): Int {
        return if (Sticker.getStickersCategories()[position] is String) TYPE_CATEGORY else TYPE_NORMAL
    }

    /**
     * The type is re-derived from the list, so any entry that is not a String must be an Int, or
     * the cast below throws ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_NORMAL) {
            val item = Sticker.getStickersCategories()[position] as Int
            ImageLoaderManager.loadResourceImage(holder.itemView.findViewById<View>(R.id.stickerImage) as ImageView, item)
            // The listener is set again on every bind, so a recycled view reports the id of the
            // item it now shows.
            holder.itemView.findViewById<View>(R.id.stickerImage).setOnClickListener { listener.stickerSelected(item) }
        } else if (type == TYPE_CATEGORY) {
            val item = Sticker.getStickersCategories()[position] as String
            val textView = holder.itemView.findViewById<View>(R.id.stickerCategoryTextView) as TextView
            textView.text = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        // Any viewType other than TYPE_CATEGORY gets the sticker layout.
        if (viewType == TYPE_CATEGORY) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_category, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_sticker, parent, false)
        }
        return ViewHolder(view)
    }

    /**
     * The holder keeps no view references; views are looked up with findViewById on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
