/*
 * Shows the quantity selector used for duplicate orders, with the current count and the extra cost
 * it adds to the total. The quantity is read from OrderInformationsListener and written through
 * OrderQuantityChangedListener. The minus and plus buttons clamp it to 1 to 20, refresh the card
 * and post "checkout_update_recap". Bus events show the card for pickup, and for forced pickup,
 * and hide it for selection or shipping.
 */
package com.quarera.android.checkout.cardholder;

import android.view.View;
import android.widget.TextView;

import com.quarera.android.checkout.multiorder.MultiOrderAnalytics;
import com.quarera.android.tools.Cart;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.Config;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderQuantityCardHolder extends CheckoutCardHolder {

    /**
     * This listener is the source the quantity is read from; the changed-listener below is where
     * new quantities are sent.
     */
    OrderRecapCardHolder.OrderInformationsListener mOrderInformationsListener;
    OrderQuantityChangedListener        mOrderQuantityChangedListener;
    private final View                  mCardView;
    private final TextView              mQuantityLabel;
    private final TextView              mAddedToTotalLabel;
    private final View                  mAddQuantityButton;
    private final View                  mSubstractQuantityButton;

    /**
     * populateCard runs immediately and reads both Cart and the listener, so both must be ready
     * when the holder is built.
     */
    public OrderQuantityCardHolder(
            View                                                cardView,
            OrderRecapCardHolder.OrderInformationsListener      orderInformationsListener,
            OrderQuantityChangedListener                        orderQuantityChangedListener)
    {
        mCardView = cardView;
        mOrderInformationsListener      = orderInformationsListener;
        mOrderQuantityChangedListener   = orderQuantityChangedListener;
        mQuantityLabel            = mCardView.findViewById(R.id.quantity_label);
        mAddedToTotalLabel        = mCardView.findViewById(R.id.added_to_total_label);
        mAddQuantityButton        = mCardView.findViewById(R.id.add_quantity);
        mSubstractQuantityButton  = mCardView.findViewById(R.id.substract_quantity);

        populateCard();
    }

    private void hide()
    {
        mCardView.setVisibility(View.GONE);
    }

    private void show()
    {
        mCardView.setVisibility(View.VISIBLE);
        updateQuantity();
    }

    /**
     * Prefers the discounted total when one exists. The extra cost is (quantity − 1) ×
     * single-order total: for a total of 10.00 and quantity 3 the label shows "+ " followed by
     * 20.00 formatted for the configured country, and quantity 1 shows zero.
     */
    private void updateQuantity()
    {
        Double singleOrderTotal;
        if ( Cart.INSTANCE.getPrintOrderMulti().getDiscountedTotal() != null ) {
            singleOrderTotal = Cart.INSTANCE.getPrintOrderMulti().getDiscountedTotal().doubleValue();
        } else {
            singleOrderTotal = Cart.INSTANCE.getPrintOrderMulti().getTotal();
        }
        int quantity = mOrderInformationsListener.getOrderQuantity();

        mQuantityLabel.setText(String.valueOf(quantity));
        String s = "+ " + ToolString.getCurrencyPrice( Config.getCountry(), ( quantity - 1 ) * singleOrderTotal );
        mAddedToTotalLabel.setText(s);
    }

    /**
     * Forced pickup shows the card because duplicate orders apply only to pickup; the shipping and
     * selection steps hide it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventType) {
        if ("checkout_show_select_ui".equals(eventType))
        {
            // Hide the quantity selector at this step
            this.hide();
        } else if ("checkout_show_pickup_ui".equals(eventType)) {
            this.show();
        } else if ("checkout_show_shipping_ui".equals(eventType)) {
            this.hide();
        } else if ("checkout_force_pickup_only".equals(eventType)) {
            this.show();
        } else if ("checkout_ondestroy".equals(eventType))
            this.destroy();
    }

    public void populateCard()
    {
        updateQuantity();

        //
        // ACTIONS - SUBSTRACT QUANTITY
        //
        mSubstractQuantityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quantity = mOrderInformationsListener.getOrderQuantity();
                // At quantity 1 this stays 1, yet the removal is still tracked and reported.
                quantity = Math.max( quantity - 1, 1);
                MultiOrderAnalytics.trackMultiOrderQuantityRemoved(quantity);
                mOrderQuantityChangedListener.quantityChanged(quantity);
                // The label is re-read from mOrderInformationsListener, so it shows the new count
                // only if quantityChanged updates what getOrderQuantity returns.
                updateQuantity();
                EventBus.getDefault().post("checkout_update_recap");
            }
        });

        //
        // ACTIONS - ADD QUANTITY
        //
        mAddQuantityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int quantity = mOrderInformationsListener.getOrderQuantity();
                // The upper limit is 20; at 20 a press keeps 20 but still tracks, reports and
                // posts the recap update.
                quantity = Math.min( quantity + 1, 20);
                MultiOrderAnalytics.trackMultiOrderQuantityAdded(quantity);
                mOrderQuantityChangedListener.quantityChanged(quantity);
                updateQuantity();
                EventBus.getDefault().post("checkout_update_recap");
            }
        });
    }

    public interface OrderQuantityChangedListener
    {
        void quantityChanged(int quantity);
    }
}
