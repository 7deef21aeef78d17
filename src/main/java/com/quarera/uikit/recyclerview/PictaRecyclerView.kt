/*
 * A RecyclerView with no added behavior, built with default style 0.
 */
package com.quarera.uikit.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class PictaRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs, 0)
