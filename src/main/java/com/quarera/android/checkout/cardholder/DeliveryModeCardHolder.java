/*
 * Drives the delivery-mode card of checkout. The card either shows a selection view with a pickup
 * card and a shipping card, or a selected view with the chosen method, its details, an estimate
 * and a link to switch methods. State arrives as String events on EventBus, which the base
 * constructor registers for; onEventMainThread handles them, sets mSelectedMethod and rebuilds the
 * selected view. Clicks send analytics and call DeliveryModeListener, which opens the store or
 * shipping-option screens. saveInputs writes the chosen method, and for shipping the option id, to
 * ScrapDataManager.
 */
package com.quarera.android.checkout.cardholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarera.android.checkout.CheckoutAnalytics;
import com.quarera.android.checkout.ScrapDataManager;
import com.quarera.android.checkout.Shipping;
import com.quarera.android.checkout.shipping.FreeShippingManager;
import com.quarera.android.checkout.shipping.ShippingDelayManager;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.selectstore.StoreError;
import com.quarera.android.selectstore.StoreErrorType;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.DateManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.Config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeliveryModeCardHolder extends CheckoutCardHolder {

    /**
     * This value and the shipping one below are the only non-null values mSelectedMethod takes,
     * and both are stored under DELIVERY_METHOD_KEY by saveInputs.
     */
    public static final String DELIVERY_METHOD_PICKUP = "pickup";
    public static final String DELIVERY_METHOD_SHIPPING = "shipping";
    public static final String DELIVERY_METHOD_KEY = "deliveryMethod";
    /**
     * Key under which saveInputs stores the selected Shipping id, written only when home delivery
     * is selected.
     */
    public static final String SHIPPING_OPTION_KEY = "shippingOption";
    private DeliveryModeListener mListener;
    // View Elements
    private View mSelectionView;
    private View mSelectedView;
    private View mSelectedMethodLayout;
    private View mChangeSelectedMethodLayout;
    private TextView mSelectedMethodTextView;
    private TextView mSelectedMethodDetailsTextView;
    private TextView mChangeMethodTextView;
    private TextView mChangeMethodDetailsTextView;
    private View mSelectPickupLayout;
    private View mSelectShippingLayout;
    private TextView mShippingLabel;
    private View mErrorWarning;
    // Models
    private String mSelectedMethod = null;
    private boolean mShouldAnimate = false;
    /**
     * Only set to true, by the checkout_force_pickup_only event; once set, every later pickup view
     * greys out and disables the home-delivery switch.
     */
    private boolean isWalgreensOnly = false;
    private MaterialDialog mApplyCouponDialog = null;
    /**
     * Text shown under the shipping choice and reused as the detail line under "Or choose home
     * delivery" in the pickup view; starts as a fixed notice and is replaced when pickup is
     * forced.
     */
    private String mShippingMessage;
    private View mLoadingWheel;
    private TextView mEstimatedTitleTextView;
    private TextView mEstimatedTextView;

    /**
     * The implicit super() call registers this object on EventBus before any view below is looked
     * up. rootView must contain every id used here, because later code uses these views without
     * checking them.
     */
    public DeliveryModeCardHolder(View rootView, DeliveryModeListener listener) {
        mListener = listener;
        mShippingLabel = rootView.findViewById(R.id.textview_checkout_shipping);
        mSelectionView = rootView.findViewById(R.id.layout_delivery_mode_selection);
        mSelectedView = rootView.findViewById(R.id.layout_delivery_mode_selected);
        mSelectedMethodLayout = rootView.findViewById(R.id.layout_checkout_selected_method);
        mChangeSelectedMethodLayout =
                rootView.findViewById(R.id.layout_checkout_change_selected_method);
        mSelectedMethodTextView = rootView.findViewById(R.id.textview_checkout_selected_method);
        mSelectedMethodDetailsTextView =
                rootView.findViewById(R.id.textview_checkout_selected_method_details);
        mChangeMethodTextView =
                rootView.findViewById(R.id.textview_checkout_change_selected_method);
        mChangeMethodDetailsTextView =
                rootView.findViewById(R.id.textview_checkout_change_selected_method_details);
        mLoadingWheel = rootView.findViewById(R.id.progresswheel_storeloading);
        mErrorWarning = rootView.findViewById(R.id.store_error_icon);
        mEstimatedTitleTextView = rootView.findViewById(R.id.textview_estimated_title);
        mEstimatedTextView = rootView.findViewById(R.id.textview_estimated);

        mSelectPickupLayout = rootView.findViewById(R.id.cardview_select_pickup);
        mSelectPickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics labels "Walgreens" and "Pwinty" name the pickup and shipping
                // choices respectively.
                CheckoutAnalytics.trackDeliveryModeSelected("Walgreens");
                selectPickup();
            }
        });
        mSelectShippingLayout = rootView.findViewById(R.id.cardview_select_shipping);
        mSelectShippingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutAnalytics.trackDeliveryModeSelected("Pwinty");
                selectPwinty();
            }
        });

        this.mShippingMessage = "Extraordinary circumstances, but we are still shipping";
        this.mShippingLabel.setText(mShippingMessage);
    }

    /**
     * Builds a parenthesised list of the cart products that block shipping. For poster, canvas and
     * books the size is 3: i=0 adds ", ", i=1 adds " & " and i=2 adds nothing, which gives
     * "(poster 24x36, canvas & books unavailable)". With no flags set the result is "(
     * unavailable)".
     */
    private void generateShippingMessage(boolean poster, boolean canvas, boolean books, boolean magnets, boolean woodHangers) {
        ArrayList<String> orderProducts = new ArrayList<String>();
        if (poster)
            orderProducts.add("poster 24x36");
        if (canvas)
            orderProducts.add("canvas");
        if (books)
            orderProducts.add("books");
        if (magnets)
            orderProducts.add("magnets");
        if (woodHangers)
            orderProducts.add("wood hangers");
        StringBuilder message = new StringBuilder();
        message.append("(");
        for(int i = 0; i < orderProducts.size(); i++) {
            message.append(orderProducts.get(i));
            // Every item except the last two is followed by a comma; the second-to-last is
            // followed by " & ", and the last gets no separator.
            if(i < orderProducts.size() - 2)
                message.append(", ");
            else if(i < orderProducts.size() - 1)
                message.append(" & ");
        }
        message.append(" unavailable)");
        this.mShippingMessage = message.toString();
    }

    private String getShippingPriceText(Shipping shipping) {
        // Only the US_UPSMI option can read as free, and only while FreeShippingManager reports
        // free shipping; any other case shows the option's price formatted for the configured
        // country.
        if (Shipping.US_UPSMI.equals(shipping) && FreeShippingManager.isFreeShipping()) {
            return " (FREE)";
        }
        return " +" + ToolString.getCurrencyPrice(Config.getCountry(), shipping.getPrice());
    }

    /**
     * Before switching to pickup, warns when a shipping-only coupon or a custom free-shipping
     * limit would be lost. The confirm callback resets the limit, clears a shipping-only coupon
     * and then opens store selection. With neither condition, store selection opens directly.
     */
    private void selectPickup() {
        MaterialDialog.SingleButtonCallback onClick = (dialog, which) -> {
                FreeShippingManager.resetFreeShippingLimit();
                // The analytics label is worked out when the button is clicked: "Both" for a
                // coupon plus a custom limit, "Coupon" for a coupon only, and "FreeShipping"
                // otherwise.
                CheckoutAnalytics.trackPwintyCouponCanceled(CouponManager.isShippingOnlyCoupon() ? (FreeShippingManager.hasCustomFreeShippingLimit() ? "Both" : "Coupon") : "FreeShipping");
                if (CouponManager.isShippingOnlyCoupon()) {
                    CouponManager.clearCoupon();
                    // Posting "coupon_changed" lets other bus subscribers react to the coupon
                    // removal before the store screen opens.
                    EventBus.getDefault().post("coupon_changed");
                }

                mListener.openSelectStore();
            };
        if (CouponManager.isShippingOnlyCoupon()) {
            DialogManager.showShippingCouponCancelDialog(mListener.getActivity(), onClick);
            CheckoutAnalytics.trackPwintyCouponWarningShown(FreeShippingManager.hasCustomFreeShippingLimit() ? "Both" : "Coupon");
        } else {
            if(FreeShippingManager.hasCustomFreeShippingLimit()) {
                DialogManager.showFreeShippingCancelDialog(mListener.getActivity(), onClick);
                CheckoutAnalytics.trackPwintyCouponWarningShown("FreeShipping");
            }
            else {
                mListener.openSelectStore();
            }
        }
    }

    private void selectPwinty() {
        mListener.openSelectShippingOption();
    }

    /**
     * INVISIBLE keeps the title's space in the layout while the wheel shows, and GONE removes the
     * wheel from layout once the estimate is ready.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            mEstimatedTitleTextView.setVisibility(View.INVISIBLE);
            mLoadingWheel.setVisibility(View.VISIBLE);
        } else {
            mEstimatedTitleTextView.setVisibility(View.VISIBLE);
            mLoadingWheel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the selected view for pickup. If no store is selected, the details and estimate texts
     * keep whatever they showed before.
     */
    private void setUpSelectedMethodViewPickup() {
        mSelectedMethodTextView.setText("Pickup at a Walgreens store");

        PrintStore store = StoreManager.INSTANCE.getSelectedStore();
        if (store != null) {
            setUpStoreAddress(ToolString.capitalizeFully(store.getAddress()));
        }

        mChangeMethodTextView.setText("Or choose home delivery");
        mChangeMethodDetailsTextView.setText(mShippingMessage);

        // The click listeners are reassigned on each rebuild, so the same two layouts act
        // differently in pickup and shipping mode.
        mSelectedMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPickup();
            }
        });

        mChangeSelectedMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutAnalytics.trackDeliveryModeChanged("Pwinty");
                selectPwinty();
            }
        });

        if(isWalgreensOnly) {
            mChangeMethodDetailsTextView.setTextColor(ContextCompat.getColor(mShippingLabel.getContext(), R.color.quarera_red_error));
            mChangeSelectedMethodLayout.setAlpha(0.5f);
            mChangeSelectedMethodLayout.setClickable(false);
        }

        if (store != null) {
            // In the case there is an error, display the warning icon instead of the loading wheel, otherwise, display the
            // estimated pickup time

            String time = store.getEstimatedPickupTime();
            StoreError storeError = StoreManager.INSTANCE.getStoreError(store);

            // Precedence is store error, then a known pickup time, then the loading wheel. An
            // error type other than the two checked here shows only the warning icon and leaves
            // both texts as they were.
            if (storeError != null) {
                setLoading(false);
                mErrorWarning.setVisibility(View.VISIBLE);
                if (storeError.getType().equals(StoreErrorType.Unavailable)) {
                    mEstimatedTitleTextView.setText("Printing currently unavailable at this store");
                    mEstimatedTextView.setText("");
                } else if (storeError.getType().equals(StoreErrorType.UnavailableProducts)) {
                    mEstimatedTitleTextView.setText("The following products are not available at this store:");
                    mEstimatedTextView.setText(StoreManager.INSTANCE.getStoreUnavailableProductsDisplay(store));
                }
            } else if (time != null) {
                setLoading(false);
                mEstimatedTitleTextView.setText("Estimated pickup time");
                mErrorWarning.setVisibility(View.GONE);
                // Whether an estimate exists depends on time being non-null, but the text itself
                // is built from the store's display date relative to now in the device's default
                // time zone.
                mEstimatedTextView.setText(DateManager.getReadableTimeCaps(new Date(), store.getDisplayDate(), TimeZone.getDefault()));
            } else {
                setLoading(true);
                mErrorWarning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the selected view for home delivery. There is no loading state here, so the wheel and
     * error icon are cleared first.
     */
    private void setUpSelectedMethodViewShipping() {
        setLoading(false);
        mErrorWarning.setVisibility(View.GONE);
        mSelectedMethodTextView.setText("Delivery to home");

        // The listener must return a non-null Shipping whenever the shipping UI is shown, because
        // the result is used directly for the details and the delivery-date range.
        Shipping shippingOption = mListener.getSelectedShipping();
        setUpSelectedShipping(shippingOption);

        mChangeMethodTextView.setText("Or choose a Walgreens store");
        mChangeMethodDetailsTextView.setText("Ready in 1 hour");

        mSelectedMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openSelectShippingOption();
            }
        });

        mChangeSelectedMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutAnalytics.trackDeliveryModeChanged("Walgreens");
                selectPickup();
            }
        });

        // Set up shipping delay
        mEstimatedTitleTextView.setText("Estimated delivery date");
        mEstimatedTextView.setText(ShippingDelayManager.getReadableDateRange(shippingOption));
    }

    private void setUpSelectedShipping(Shipping shipping) {
        // The text becomes the option's readable label followed by " (FREE)" or " +" and the
        // formatted price.
        String shipping_option_text = shipping.getUserReadableText();

        shipping_option_text += getShippingPriceText(shipping);

        mSelectedMethodDetailsTextView.setText(shipping_option_text);
    }

    private void setUpStoreAddress(String storeAddress) {
        mSelectedMethodDetailsTextView.setText(storeAddress);
    }

    /**
     * After the base class unregisters, no further bus events reach this holder; the label
     * reference is then dropped.
     */
    @Override
    public void destroy() {
        super.destroy();
        mShippingLabel = null;
    }

    /**
     * Both this check and isPickupInStore return false while mSelectedMethod is null, which is the
     * case while the selection view is shown.
     */
    public boolean isHomeDelivery() {
        return DELIVERY_METHOD_SHIPPING.equals(mSelectedMethod);
    }

    public boolean isPickupInStore() {
        return DELIVERY_METHOD_PICKUP.equals(mSelectedMethod);
    }

    /**
     * EventBus delivers every posted String here on the main thread, and unknown strings are
     * ignored. OrderQuantityCardHolder listens to several of the same strings, so one post updates
     * both cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventType) {
        if ("checkout_show_shipping_ui".equals(eventType)) {
            mSelectedMethod = DELIVERY_METHOD_SHIPPING;
            mSelectionView.setVisibility(View.GONE);
            mSelectedView.setVisibility(View.VISIBLE);
            setUpSelectedMethodViewShipping();
        } else if ("checkout_show_pickup_ui".equals(eventType)) {
            mSelectedMethod = DELIVERY_METHOD_PICKUP;
            mSelectionView.setVisibility(View.GONE);
            mSelectedView.setVisibility(View.VISIBLE);
            setUpSelectedMethodViewPickup();
        } else if ("checkout_show_select_ui".equals(eventType)) {
            mSelectedMethod = null;
            mSelectionView.setVisibility(View.VISIBLE);
            mSelectedView.setVisibility(View.GONE);
        } else if ("checkout_force_pickup_only".equals(eventType)) {
            // Forcing pickup disables the shipping card's clicks and greys it out. The red label
            // explains why: "(unavailable for duplicate orders)" when the order quantity is above
            // 1, and otherwise the cart products that cannot ship.
            isWalgreensOnly = true;
            mSelectShippingLayout.setClickable(false);
            boolean poster = Cart.INSTANCE.getPrintOrderMulti().hasPoster_24x36();
            boolean canvas = Cart.INSTANCE.getPrintOrderMulti().hasCanvas();
            boolean books = Cart.INSTANCE.getPrintOrderMulti().hasBooks();
            boolean magnets = Cart.INSTANCE.getPrintOrderMulti().hasMagnets();
            boolean woodHangers = Cart.INSTANCE.getPrintOrderMulti().hasWoodHangers();
            if(mListener.getOrderQuantity() > 1)
                this.mShippingMessage = "(unavailable for duplicate orders)";
            else
                generateShippingMessage(poster, canvas, books, magnets, woodHangers);
            this.mShippingLabel.setText(mShippingMessage);
            mShippingLabel.setTextColor(ContextCompat.getColor(mShippingLabel.getContext(), R.color.quarera_red_error));
            mSelectShippingLayout.setAlpha(0.5f);
        } else if ("checkout_coupon_all_free".equals(eventType)) {
            // When a coupon makes everything free, the pickup card is hidden and the shipping card
            // stops responding to clicks.
            mShippingLabel.setText("FREE");
            mSelectPickupLayout.setClickable(false);
            mSelectPickupLayout.setVisibility(View.GONE);
            mSelectShippingLayout.setClickable(false);
        } else if ("checkout_ondestroy".equals(eventType))
            destroy();
    }

    /**
     * Stores a null method while nothing is selected. This method only calls put and does not call
     * save.
     */
    public void saveInputs() {
        ScrapDataManager.put(DELIVERY_METHOD_KEY, mSelectedMethod);
        if (DELIVERY_METHOD_SHIPPING.equals((mSelectedMethod)))
            ScrapDataManager.put(SHIPPING_OPTION_KEY, mListener.getSelectedShipping().getId());
    }

    /**
     * Implemented by the host screen; getOrderQuantity decides which forced-pickup message is
     * shown.
     */
    public interface DeliveryModeListener {
        Activity getActivity();

        void openSelectShippingOption();

        void openSelectStore();

        Shipping getSelectedShipping();

        int getOrderQuantity();
    }
}
