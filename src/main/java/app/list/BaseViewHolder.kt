package app.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row's holder; its rows read their context from the row view. */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val context: Context
        get() = itemView.context
}
