/*
 * Inflates a fixed layout into itself and hands its content frame and container view to a
 * TouchHelper. Once XML inflation finishes, it inflates a suggestion layout into that content
 * frame and hides it. The init block must run before onFinishInflate, which uses contentLayout as
 * the suggestion's parent. Hiding sets state to HIDDEN and hides the content frame with GONE in
 * one step.
 */
package com.quarera.pelredor.ui.minevo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.quarera.pelredor.R

import minevo.MineVoState
import touch.TouchHelper

class MineVoView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(
    /* context = */ context,
    /* attrs = */ attrs,
    /* defStyleAttr = */ 0,
) {
    @LayoutRes
    private val suggestionLayoutId = R.layout.square_conversion_suggesion_layout

    var state: MineVoState = MineVoState.HIDDEN

    val touchHelper = TouchHelper()

    var contentLayout: FrameLayout? = null
    private lateinit var suggestionView: View
    var titleTextView: TextView? = null
    var descriptionTextView: TextView? = null

    init {
        inflate(context, R.layout.square_conversion_layout, this)

        val containerLayout: View? = findViewById(R.id.parentContainerLayout)
        contentLayout = findViewById<FrameLayout?>(R.id.parentContentLayout)
            ?.apply {
                // Both views must exist in the inflated layout; if either is missing, construction
                // throws.
                val container = containerLayout ?: throw IllegalArgumentException("Required value was null.")
                touchHelper.contentView = this
                touchHelper.containerView = container
                touchHelper.collapsed = false
            }
            ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Called only when the view is inflated from XML; if the view is built in code, suggestionView
     * stays unset.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // attachToRoot is false, so contentLayout only supplies layout params; the view is then
        // added by hand.
        suggestionView = LayoutInflater.from(context).inflate(suggestionLayoutId, contentLayout, false)
            .also { contentLayout?.addView(it) }
        titleTextView = findViewById(R.id.titleTextView)
        descriptionTextView = findViewById(R.id.descriptionTextView)

        hideSuggestion()
    }

    fun hideSuggestion() {
        state = MineVoState.HIDDEN
        contentLayout?.visibility = GONE
    }
}
