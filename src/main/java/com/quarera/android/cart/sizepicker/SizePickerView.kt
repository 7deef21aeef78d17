/*
 * Slides a content panel up over a fading background and lets the user choose a print size from a
 * horizontal list or from the canvas and poster shortcut buttons. init inflates the layout, wires
 * taps on the close button and the background to animateOut, and hides the picker after its first
 * layout. setUp then installs the size list and the button handlers for a given listener and calls
 * animateIn, so setUp is how the picker is shown. Each choice reports the product to the listener
 * and slides the picker out, and isAnimatingOut lets isFullyVisible return false as soon as the
 * slide-out starts.
 */
package com.quarera.android.cart.sizepicker

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.cart.CartAdapter
import com.quarera.android.creations.Creation
import com.quarera.android.ui.EndAnimatorListener
import com.quarera.android.widget.foreground.ForegroundImageView
import com.quarera.common.datamodel.PrintProduct
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import com.quarera.pixel.tools.ScreenSizeManager

class SizePickerView : FrameLayout {

    /**
     * True from the start of animateOut until its end listener hides the view.
     */
    private var isAnimatingOut = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun animateIn() {
        findViewById<View>(R.id.backgroundTransparentView).alpha = 0f
        visibility = View.VISIBLE

        // The panel starts shifted down by its own height and slides up to 0; this needs
        // contentLayout to have been laid out, since a height of 0 would give no slide at all.
        findViewById<LinearLayout>(R.id.contentLayout).translationY =
                findViewById<LinearLayout>(R.id.contentLayout).height.toFloat()

        findViewById<View>(R.id.backgroundTransparentView).animate().alpha(1f).start()
        findViewById<LinearLayout>(R.id.contentLayout)
                .animate()
                .translationY(0f)
                .setListener(null)
                .start()
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_size_picker, this, true)

        // Hidden only after the first layout pass
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself on its first call, so later layouts, including the
                // one after animateIn makes the view visible, do not hide it again.
                removeOnLayoutChangeListener(this)
                visibility = View.GONE
            }
        })

        findViewById<ForegroundImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                animateOut()
            }
        })

        findViewById<View>(R.id.backgroundTransparentView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                animateOut()
            }
        })

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false)
        findViewById<RecyclerView>(R.id.sizeSelectionRecyclerview).layoutManager = layoutManager

        findViewById<RecyclerView>(R.id.sizeSelectionRecyclerview).addItemDecoration(ItemOffsetDecoration())


        // The canvas and poster buttons are shown or hidden only here, from Creation availability;
        // setUp just attaches their click handlers.
        if (Creation.CANVAS.isAvailable) {
            findViewById<TextView>(R.id.price_canvas).text = Creation.CANVAS.priceText
            findViewById<FrameLayout>(R.id.button_canvas).visibility = View.VISIBLE
        } else
            findViewById<FrameLayout>(R.id.button_canvas).visibility = View.GONE

        if (Creation.POSTERS.isAvailable) {
            findViewById<TextView>(R.id.price_poster).text = Creation.POSTERS.priceText
            findViewById<FrameLayout>(R.id.button_poster).visibility = View.VISIBLE
        } else
            findViewById<FrameLayout>(R.id.button_poster).visibility = View.GONE
    }

    fun animateOut() {
        isAnimatingOut = true
        findViewById<View>(R.id.backgroundTransparentView).animate().alpha(0f).start()
        findViewById<LinearLayout>(R.id.contentLayout)
                .animate()
                .translationY(findViewById<LinearLayout>(R.id.contentLayout).height.toFloat())
                .setListener(object : EndAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                        isAnimatingOut = false
                    }
                })
                .start()
    }

    fun isFullyVisible(): Boolean {
        return (visibility == View.VISIBLE && !isAnimatingOut)
    }

    class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val offset = ScreenSizeManager.getScaledSize(8f)
            val position = parent.getChildAdapterPosition(view)
            // The last item gets a doubled right offset and the first a doubled left offset,
            // giving wider margins at both ends of the row: with an offset of 24, the first item's
            // rect is (48, 24, 24, 24). A single item matches the last-item check first, so it
            // gets (24, 24, 48, 24).
            if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.set(offset, offset, offset * 2, offset)
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(offset * 2, offset, offset, offset)
            } else {
                outRect.set(offset, offset, offset, offset)
            }
        }
    }

    fun setUp(availableProducts: List<PrintProduct>, listener: CartAdapter.NewSizePickedListener) {
        // With no products the title and list are hidden, but the canvas and poster buttons still
        // get their handlers below.
        if (availableProducts.isEmpty()) {
            findViewById<TextView>(R.id.sizeSelectionTitle).visibility = View.GONE
            findViewById<RecyclerView>(R.id.sizeSelectionRecyclerview).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.sizeSelectionTitle).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.sizeSelectionRecyclerview).visibility = View.VISIBLE

            // Each setUp call replaces any previous adapter with a new SizesAdapter; picking a
            // size notifies the listener before the slide-out starts.
            findViewById<RecyclerView>(R.id.sizeSelectionRecyclerview).adapter = SizesAdapter(availableProducts, object : SizesAdapter.SizeSelectionListener {
                override fun onSizeSelected(printProduct: PrintProduct) {
                    listener.onNewSizePicked(printProduct)
                    animateOut()
                }
            })
        }

        findViewById<FrameLayout>(R.id.button_canvas).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val printProduct = PrintProductManager.getDefault(PrintProduct.TYPE.canvas)
                // If no default canvas product exists, the listener is not called, but the picker
                // still closes.
                if (printProduct != null)
                    listener.onNewSizePicked(printProduct)
                animateOut()
            }
        })

        findViewById<FrameLayout>(R.id.button_poster).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val printProduct = PrintProductManager.getDefault(PrintProduct.TYPE.poster)
                if (printProduct != null)
                    listener.onNewSizePicked(printProduct)
                animateOut()
            }
        })


        // The picker slides in only after the list and buttons are wired.
        animateIn()
    }
}
