package com.quarera.pelredor.ui.minevo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.google.android.gms.internal.measurement.g4_2
import com.quarera.pelredor.R

import helpers.Logger2

import minevo.MineVoState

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

    /**
     * Starts as HIDDEN, matching the hideSuggestion call in onFinishInflate.
     */
    private var state: MineVoState = MineVoState.HIDDEN

    private val contentHelper = g4_2(3)

    var contentLayout: FrameLayout? = null
    private lateinit var suggestionView: View
    private var titleTextView: TextView? = null
    private var descriptionTextView: TextView? = null

    init {
        inflate(context, R.layout.square_conversion_layout, this)

        val containerLayout: View? = findViewById(R.id.parentContainerLayout)
        contentLayout = findViewById<FrameLayout?>(R.id.parentContentLayout)
            ?.apply {
                // Both views must exist in square_conversion_layout. If either is missing,
                // construction throws IllegalArgumentException.
                val container = containerLayout ?: throw IllegalArgumentException("Required value was null.")
                contentHelper.c = this
                contentHelper.d = container
                contentHelper.b = false
            }
            ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // onFinishInflate runs only when this view is inflated from XML, and suggestionView is
        // assigned only here.
        suggestionView = Logger2.inflateLayout(this, suggestionLayoutId)
            .also { contentLayout?.addView(it) }
        // These lookups come after addView, so views from the suggestion layout can be found.
        titleTextView = findViewById(R.id.titleTextView)
        descriptionTextView = findViewById(R.id.descriptionTextView)

        hideSuggestion()
    }

    fun hideSuggestion() {
        state = MineVoState.HIDDEN
        // Hides the whole content container, including the added suggestion view.
        contentLayout?.visibility = GONE
    }
}
