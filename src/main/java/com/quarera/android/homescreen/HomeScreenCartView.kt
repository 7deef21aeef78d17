/*
 * Shows a card with the number of selected photos and a button that opens the cart. The card grows
 * and shrinks with the count. The height from the first layout is saved in initialHeight. After
 * that, setCartCount animates layoutParams.height between 0 and that height when the count goes to
 * or from zero. The previous count is read back from the label text, not stored in a field. Counts
 * come from Cart.nbSelected: once after the first layout, then on the "cart_loaded" and
 * "refresh_selection" events, which are received only while the view is attached.
 */
package com.quarera.android.homescreen

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.quarera.android.checkout.Shipping
import com.quarera.android.cart.CartActivity_
import com.quarera.android.tools.Cart
import com.quarera.android.tools.ToastManager
import com.quarera.common.tool.ToolString
import com.quarera.android.ui.AbstractActivity
import com.quarera.pelredor.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeScreenCartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var shipping: Shipping? = null

    /**
     * -1 means the view has not been laid out yet; setCartCount does nothing until the layout
     * listener stores a real height.
     */
    var initialHeight: Int = -1

    /**
     * No backing field: reads and writes go straight to the radio button.
     */
    var isChecked: Boolean
        get() = findViewById<RadioButton>(R.id.radioButton).isChecked
        set(checked) {
            findViewById<RadioButton>(R.id.radioButton).isChecked = checked
        }

    /**
     * Every animation frame sets layoutParams.height and requests a layout so the parent measures
     * the card again. For example, when growing from 0 to 120, the first frame at 0 sets GONE and
     * the next frame above 0 sets VISIBLE again.
     */
    private fun animateHeight(from: Int, to: Int, duration: Int) {
        val slideAnimator = ValueAnimator.ofInt(from, to).setDuration(duration.toLong())

        slideAnimator.addUpdateListener { animation ->
            layoutParams.height = animation.animatedValue as Int
            requestLayout()
            if( animation.animatedValue as Int == 0 ) {
                visibility = View.GONE
            }
            else if( visibility == View.GONE ) {
                visibility = View.VISIBLE
            }
        }

        slideAnimator.start()
    }

    fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.view_homescreen_cart, this, true)

        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself first, so only the first layout's height is kept.
                // Later layouts after collapsing to 0 would otherwise overwrite initialHeight with
                // 0.
                removeOnLayoutChangeListener( this )
                initialHeight = height
                // The count saved before the first layout is applied now, with no animation.
                setCartCount( Cart.nbSelected, false )
            }
        })

        findViewById<CardView>(R.id.cartButton).setOnClickListener {
            val nbSelected = Cart.nbSelected
            // A count of zero or less shows an error toast instead of opening the cart.
            if ( nbSelected <= 0 ) {
                ToastManager.toast(R.string.main_screen_select_photos_error_toast_message)
            }
            else {
                var activity = AbstractActivity.getCurrentActivity();
                // The current activity's class name is passed to analytics as the source.
                val sourceName = activity.localClassName;
                HomeAnalytics.INSTANCE.trackCartOpened( sourceName );
                CartActivity_.intent(activity).start();
            }
        }

        // Turning off padding and child clipping lets children draw outside this view's bounds.
        setClipToPadding(false)
        setClipChildren(false)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        if( "cart_loaded" == event ) {
            // Both events take the current count from Cart and animate the change.
            setCartCount( Cart.nbSelected, true )
        }
        else if( "refresh_selection" == event ) {
            setCartCount( Cart.nbSelected, true )
        }
    }

    fun setCartCount( count: Int, animate: Boolean ) {
        // Before the first layout the count waits for it: hidden then, the card would open at -1 (match_parent).
        if( initialHeight < 0 ) return
        // A duration of 0 makes animateHeight go straight to the target height.
        val duration = if( animate) 200 else 0
        // Takes the first word of the label, so "3 photos selected" gives 3. A blank label, as
        // before the first update, counts as 0.
        val previousCount = Integer.parseInt( findViewById<TextView>(R.id.qtyText).text.toString().split(" ")[0].let { if( ToolString.isBlank(it) ) "0" else it } )
        // Only counts above 1 use the plural, so 0 reads "0 photo selected".
        findViewById<TextView>(R.id.qtyText).text = count.toString() + " " + (if( count > 1 ) "photos selected" else "photo selected")
        if( count == 0 ) {
            // Going from a non-zero count to 0 collapses the card with animation. If it was
            // already 0, it is hidden at once.
            if( previousCount != 0) {
                visibility = VISIBLE
                animateHeight( initialHeight, 0, duration )
            }
            else {
                visibility = GONE
                layoutParams.height = 0
                requestLayout()
            }
        }
        else if( previousCount < count ) {
            visibility = VISIBLE
            // Growing from 0, for example 0 to 2, expands from 0. Growing from a non-zero count,
            // for example 2 to 5, only keeps the card visible and leaves its height as it is.
            if( previousCount == 0 )
                animateHeight( 0, initialHeight, duration )
        }
        else {
            // Reached when the count drops but stays above 0, for example 5 to 2, or stays the
            // same. The height is set back to initialHeight with no animation.
            visibility = VISIBLE
            layoutParams.height = initialHeight
            requestLayout()
        }
    }

    init {
        init(attrs, defStyleAttr)
    }
}
