/*
 * Shows a list of random search hints for when a search finds nothing, and reports a tapped hint's
 * text to `listener`. The layout is inflated and the inner adapter attached at construction.
 * `refreshHints` then swaps the shared `hints` list and asks the adapter to rebind. The adapter
 * reads `hints` straight from the enclosing view.
 */
package com.quarera.android.googlephotos.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.pelredor.R


class EmptySearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers and init blocks run in declaration order, so this list is filled
     * before the init block below attaches the adapter.
     */
    private var hints: List<Hint> = HintsManager.getRandomHints()

    // Fully qualified: the inner HintsAdapter below shadows the package-level one
    var listener: com.quarera.android.googlephotos.search.HintsAdapter.OnHintSelectedListener? = null

    init {
        init(attrs, defStyleAttr)
    }

    /**
     * Inflates `view_empty_search` into this FrameLayout (attachToRoot true), then gives
     * `hintsList` a vertical layout manager and an adapter.
     */
    fun init(attrs: AttributeSet?, defStyle: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_empty_search, this, true)

        findViewById<RecyclerView>(R.id.hintsList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.hintsList).adapter = HintsAdapter()
    }

    /**
     * `avoid` is passed on to `HintsManager.getRandomHints`. Because the adapter reads `hints`
     * through the outer instance, one `notifyDataSetChanged` is enough to show the new list.
     */
    fun refreshHints(avoid: String) {
        hints = HintsManager.getRandomHints(avoid)
        findViewById<RecyclerView>(R.id.hintsList).adapter?.notifyDataSetChanged()
    }

    inner class HintsAdapter : RecyclerView.Adapter<HintsAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_no_result_hint, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A fixed row count, so binding reads `hints` at indexes 0 to 4.
            return 5
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val hint = hints[position]
            holder.itemView.findViewById<TextView>(R.id.button).text = hint.text

            // Each bind sets a new click listener that captures this row's hint. A recycled row
            // therefore reports the hint it was last bound to.
            holder.itemView.setOnClickListener {
                listener?.hintSelected(hint.text)
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
