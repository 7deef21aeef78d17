/*
 * Builds the checkout order summary from four sources: the item count and prints subtotal from the
 * Cart, the coupon discount from CouponManager, and the shipping cost and order quantity from the
 * listener, and shows a grand total. The constructor binds the views and fills the count/subtotal
 * row. If a discount is already known, it passes the validated coupon back to CouponManager with
 * this card as the listener, then computes the totals. After that, string events from the event
 * bus trigger recomputation. When the quantity row appears or disappears, the surrounding scroll
 * moves by one row height through the delegate.
 */
package com.quarera.android.checkout.cardholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarera.android.checkout.CheckoutAnalytics;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.CouponResponse;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.COUNTRY;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderRecapCardHolder extends CheckoutCardHolder implements CouponManager.ApplyCouponListener {
    private final TextView mPrintsCount;
    private final TextView mPrintsTotal;
    private final TextView mCouponValue;
    private final TextView mDiscountedTotal;
    private final View mCouponLayout;
    private final View mShippingLayout;
    private final TextView mShippingCost;
    private final View mQuantityLayout;
    private final TextView mQuantityTextView;
    private final TextView mOrderTotal;
    
    private final OrderInformationsListener mListener;
    private final ScrollDelegate mScrollDelegate;

    /**
     * Receives a pixel offset: positive when the quantity row is newly shown, negative when it is
     * newly hidden.
     */
    public interface ScrollDelegate {
        public void scrollBy(int val);
    }

    /**
     * Supplies values owned by other checkout cards; they are re-read on every
     * updateOrderTotalView call rather than cached.
     */
    public interface OrderInformationsListener {
        public int getOrderQuantity();
        public double getShippingCost();
        public boolean isShippingSelected();
    }

    public OrderRecapCardHolder(View view, OrderInformationsListener listener, ScrollDelegate scrollDelegate) {
        mListener = listener;
        mScrollDelegate = scrollDelegate;
        
        mPrintsCount = view.findViewById(R.id.textview_checkout_quantitylabel);
        mPrintsTotal = view.findViewById(R.id.textview_checkout_printstotal);
        mCouponValue = view.findViewById(R.id.textview_checkout_couponvalue);
        mDiscountedTotal = view.findViewById(R.id.textview_checkout_discountedamount);
        mCouponLayout = view.findViewById(R.id.layout_checkout_coupon);
        mShippingLayout = view.findViewById(R.id.layout_checkout_shipping_cost);
        mShippingCost = view.findViewById(R.id.textview_checkout_shipping_cost);
        mQuantityLayout = view.findViewById(R.id.layout_checkout_quantity);
        mQuantityTextView = view.findViewById(R.id.textview_checkout_quantity);
        mOrderTotal = view.findViewById(R.id.textview_checkout_ordertotal);
        
        // The count/subtotal row is filled first because it does not depend on the coupon; the
        // coupon is re-applied only when CouponManager already holds a discount percentage.
        populateCard(view.getContext());
        if (CouponManager.getDiscountPercentage() != null) {
            CouponManager.applyCoupon(CouponManager.getValidatedCoupon(), this);
        }
        updateOrderTotalView();
    }
    
    private void updateCouponView() {
        if(CouponManager.getDiscountPercentage() != null) {
            COUNTRY country = Cart.INSTANCE.getPrintOrderMulti().getCountry();
            // A discount of 20 shows as "-20%", and the discount amount is shown as a negative
            // currency value beneath it.
            mCouponValue.setText("-"+CouponManager.getDiscountPercentage()+"%");
            mDiscountedTotal.setText("-    "+ToolString.getCurrencyPrice(country, CouponManager.getDiscountAmount().doubleValue()));
            mCouponLayout.setVisibility(View.VISIBLE);
        } else {
            mCouponLayout.setVisibility(View.GONE);
        }
    }

    private void updateOrderTotalView() {
        PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
        // The coupon-discounted total replaces the cart total when CouponManager has one; shipping
        // is added afterwards, so the discount never reduces shipping.
        double orderTotal = (CouponManager.getOrderTotalDiscounted() == null)?printOrderMulti.getTotal():CouponManager.getOrderTotalDiscounted().doubleValue();
        COUNTRY country = printOrderMulti.getCountry();
        double shippingCost = mListener.getShippingCost();

        mOrderTotal.setText(ToolString.getCurrencyPrice(country, orderTotal+shippingCost));

        // Zero shipping is shown as "FREE" only when shipping is the selected option; for pickup
        // the shipping row is hidden.
        if(shippingCost == 0) {
            if(mListener.isShippingSelected()) {
                mShippingCost.setText("FREE");
                mShippingLayout.setVisibility(View.VISIBLE);
            } else {
                mShippingLayout.setVisibility(View.GONE);
            }
        } else {
            mShippingCost.setText("+    "+ToolString.getCurrencyPrice(country, shippingCost));
            mShippingLayout.setVisibility(View.VISIBLE);
        }

        int quantity = mListener.getOrderQuantity();
        if(quantity > 1) {
            // Scroll only when the quantity row is newly shown
            boolean animate = (mQuantityLayout.getVisibility() == View.GONE);
            mQuantityTextView.setText("x"+quantity);
            mQuantityLayout.setVisibility(View.VISIBLE);
            // Overwrites the total set above and multiplies the whole order, shipping included:
            // total 10.00, shipping 5.00, quantity 3 gives 45.00.
            mOrderTotal.setText(ToolString.getCurrencyPrice(country, (orderTotal+shippingCost)*quantity));
            if(animate) {
                // The prints-count row's height is used as the scroll distance.
                final int h = mPrintsCount.getHeight();
                mScrollDelegate.scrollBy(h);
            }
        } else {
            // Mirrors the branch above: the view scrolls back only if the row was visible before
            // this call, so repeated calls with quantity 1 do not scroll.
            boolean animate = (mQuantityLayout.getVisibility() == View.VISIBLE);

            mQuantityLayout.setVisibility(View.GONE);
            
            if(animate) {
                final int h = mPrintsCount.getHeight();
                mScrollDelegate.scrollBy(-h);
            }
        }

        // The coupon row is refreshed last, after totals and shipping.
        updateCouponView();
    }

    @Override
    public void onCouponCheckStarted() {
        CheckoutAnalytics.trackCouponValidationState("checkstarted");
    }

    @Override
    public void onCouponInvalid(int nbCouponError, String couponErrorMessage, String defaultErrorMessage, CouponResponse couponResponse) {
        Timber.d("onCouponInvalid() called with: " + "nbCouponError = [" + nbCouponError + "], couponErrorMessage = [" + couponErrorMessage + "], defaultErrorMessage = [" + defaultErrorMessage + "]");
        // Only shows a dialog on the current activity with the default message and reports
        // analytics; the totals are not recomputed here.
        DialogManager.showCouponNoLongerValidDialog(AbstractActivity.getCurrentActivity(), defaultErrorMessage);
        CheckoutAnalytics.trackCouponValidationState("invalid");
    }

    @Override
    public void onCouponValid(int discountPercentage) {
        Timber.d("onCouponValid() called with: " + "discountPercent = [" + discountPercentage + "]");
        CheckoutAnalytics.trackCouponValidationState("valid");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String args) {
        if("checkout_show_pickup_ui".equals(args)) {
            updateOrderTotalView();
        } else if("checkout_show_shipping_ui".equals(args)) {
            updateOrderTotalView();
        } else if("checkout_coupon_all_free".equals(args)) {
            // Replaces the total text without recomputing it, so a later recompute event writes a
            // numeric total again.
            mOrderTotal.setText("FREE");
        } else if("checkout_ondestroy".equals(args)) {
            destroy();
        } else if("checkout_note_updated".equals(args)) {
            // Only the count/subtotal row is refreshed; the totals are left as they are.
            populateCard(mPrintsCount.getContext());
        } else if("checkout_shipping_option_selected".equals(args)) {
            updateOrderTotalView();
        } else if("coupon_changed".equals(args)) {
            updateOrderTotalView();
        } else if("checkout_update_recap".equals(args)) {
            updateOrderTotalView();
        }
    }
    
    /**
     * The plural resource is chosen only for more than one item, so zero and one both use the
     * singular string. The subtotal comes from Cart.getTotal, not from the PrintOrderMulti total
     * used for the grand total.
     */
    public void populateCard(Context context) {
        final int nbSelected = Cart.INSTANCE.getNbSelected();
        final int stringResId = (nbSelected > 1)?R.string.order_contact_items_argument:R.string.order_contact_item_argument;
        final String printsString = context.getResources().getString(stringResId, nbSelected);
        mPrintsCount.setText(printsString);

        final PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
        final double printsTotal = Cart.INSTANCE.getTotal();
        final COUNTRY country = printOrderMulti.getCountry();
        mPrintsTotal.setText(ToolString.getCurrencyPrice(country, printsTotal));
    }
}
