/*
 * A toolbar view that inflates its own layout into itself and forwards taps on its menu button to
 * one registered listener. The listener is looked up at click time, so it can be set after
 * construction. Taps made before a listener is set are ignored.
 */
package com.quarera.android.homescreen.photolist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.quarera.android.widget.foreground.ForegroundImageView
import com.quarera.pelredor.R

class HomeToolbar : FrameLayout {
    private var listener: OnMenuClickedListener? = null

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * The three-argument constructor calls this, and the other two constructors reach it by
     * delegation. Inflating with attachToRoot true makes the layout's views children of this
     * FrameLayout, which is what lets findViewById find the menu button right after.
     */
    fun init(attrs: AttributeSet?, defStyle: Int) {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.view_home_toolbar, this, true)

        val menuButton = findViewById<ForegroundImageView>(R.id.menu_button)
        menuButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener?.onMenuClicked()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setOnMenuClickedListener(onMenuClickedListener: OnMenuClickedListener) {
        listener = onMenuClickedListener
    }

    interface OnMenuClickedListener {
        fun onMenuClicked()
    }
}
