/*
 * A horizontal cart summary showing the number of selected prints and the order total, read from
 * Cart.INSTANCE. When a coupon discount applies, the original total is shown struck through beside
 * the discounted price. While attached to a window the view listens on the default EventBus, and
 * two string events make it re-read the cart. Colours come from styled attributes at construction
 * and can be changed later through the public setters.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarera.android.coupons.CouponManager;
import com.quarera.android.tools.Cart;
import com.quarera.android.widget.foreground.ForegroundLinearLayout;
import com.quarera.common.enums.COUNTRY;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartView extends ForegroundLinearLayout {

//region Members
    private TextView mPrintsCount;
    /**
     * Displays the price actually charged, which is the discounted total whenever a coupon
     * percentage exists.
     */
    private TextView mOrderTotal;
    /**
     * Holds the undiscounted total; the strike-through paint flag is added once in bindViews.
     */
    private TextView mOrderTotalStroke;
    private android.widget.ImageView mCartImage;
    /**
     * Cleared by hideStrokedOrderTotal so that later refreshes keep the struck-through total
     * hidden.
     */
    private boolean mShouldShowStrokedTotal = true;
//endregion

//region Inherited
    public CartView(Context context) {
        super(context);
        bindViews(context, null, 0);
    }

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context, attrs, 0);
    }

    public CartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        bindViews(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard matters because EventBus throws when the same subscriber registers twice, and
        // this view can be attached again after being registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes on attach, since cart events fired while detached were not received.
        updateCart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here keeps the bus from holding and updating a view that is no longer on
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
//endregion

//region Binding
    private void bindViews(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are inflated straight into this layout, so the findViewById calls below must
        // run after this line.
        inflater.inflate(R.layout.view_cart, this, true);
        mPrintsCount = findViewById(R.id.bottom_bar_prints_count);
        mOrderTotal = findViewById(R.id.bottom_bar_total_price);
        mCartImage = findViewById(R.id.bottom_bar_cart_icon);
        mOrderTotalStroke = findViewById(R.id.cart_stroke_text);
        mOrderTotalStroke.setPaintFlags(mOrderTotalStroke.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CartView, defStyle, 0);
        // Index 1 gives the icon, total and badge colour, defaulting to graymid; index 0 gives the
        // count text colour, defaulting to white.
        int fillAndStrokeColor = typedArray.getColor(1, ContextCompat.getColor(getContext(), R.color.graymid));
        int priceTextColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.white));

        // The TypedArray is returned to the pool once both colours have been read.
        typedArray.recycle();

        mPrintsCount.getBackground().setColorFilter(fillAndStrokeColor, PorterDuff.Mode.MULTIPLY);

        setCartColor(fillAndStrokeColor);
        setOrderTotalColor(fillAndStrokeColor);
        setPrintsCountColor(fillAndStrokeColor, priceTextColor);

        // Fills in the cart values so the view is never shown empty before its first event.
        updateCart();
    }
//endregion

//region Methods
    private void updatePrintsCount() {
        int count = Cart.INSTANCE.getNbSelected();
        // Concatenating with an empty string turns the int into text; a count of 3 shows as "3".
        mPrintsCount.setText(count + "");
    }

    private void updateTotal() {
        COUNTRY country = Cart.INSTANCE.getPrintOrderMulti().getCountry();
        double total = Cart.INSTANCE.getTotal();
        String strTotal = ToolString.getCurrencyPrice(country, total);
        // The value this call returns is not used.
        CouponManager.getOrderTotalDiscounted();
        // A non-null discount percentage is the only test for whether a coupon applies.
        if (CouponManager.getDiscountPercentage() != null)
        {
            // The original total is shown struck through only while hideStrokedOrderTotal has not
            // been called.
            if (mShouldShowStrokedTotal) {
                mOrderTotalStroke.setVisibility(VISIBLE);
                mOrderTotalStroke.setText(strTotal);
            }
            // The discounted amount is derived from the same raw total and formatted for the same
            // country as the struck-through price.
            String strTotalDisc = ToolString.getCurrencyPrice(country, CouponManager.getTotalDiscounted(total));
            mOrderTotal.setText(strTotalDisc);
        }
        else
        {
            // Without a coupon the strike-through text is hidden whatever the flag says.
            mOrderTotalStroke.setVisibility(GONE);
            mOrderTotal.setText(strTotal);
        }
    }
//endregion

//region Events
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String s) {
        // Only these two messages refresh the view; any other string on the bus is ignored.
        if ("refresh_selection".equals(s) || "refresh_cart_total".equals(s)) {
            updateCart();
        }
    }
//endregion

//region Actions
    public void hidePrintsCount() {
        mPrintsCount.setVisibility(GONE);
    }

    public void hideStrokedOrderTotal() {
        mOrderTotalStroke.setVisibility(GONE);
        mShouldShowStrokedTotal = false;
    }

    public void updateCart() {
        updateTotal();
        updatePrintsCount();
    }
//endregion

//region Color Setters
    public void setCartColor(int fillAndStrokeColor) {
        mCartImage.setColorFilter(fillAndStrokeColor);
    }

    public void setOrderTotalColor(int fillAndStrokeColor) {
        mOrderTotal.setTextColor(fillAndStrokeColor);
        mOrderTotalStroke.setTextColor(fillAndStrokeColor);
    }

    public void setPrintsCountColor(int fillAndStrokeColor, int priceTextColor) {
        mPrintsCount.setTextColor(priceTextColor);
        // The colour multiplies the badge background, so the result depends on both the colour and
        // the drawable's own pixels.
        mPrintsCount.getBackground().setColorFilter(fillAndStrokeColor, PorterDuff.Mode.MULTIPLY);
    }
//endregion
}
