/*
 * Drives the checkout card that shows either the selected pickup store or an empty prompt to pick
 * one. The constructor looks up the views, wires both buttons to onSelectStoreClicked, renders the
 * map and fills the card. populateCard reads StoreManager's current selection each time it runs,
 * so the card follows whatever store is selected. Event-bus string actions then show or hide the
 * whole card, refill it after a store change, or tear it down, and validateInputs blocks checkout
 * while no store is selected.
 */
package com.quarera.android.checkout.cardholder.storeselection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidmapsextensions.MapView;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.checkout.CheckoutAnalytics;
import com.quarera.android.checkout.cardholder.CheckoutCardHolder;
import com.quarera.android.selectstore.SelectStoreActivity_;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.map.MapViewManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.ViewUtils;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.NetworkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class StoreSelectionCardHolder extends CheckoutCardHolder {

    private final ImageView storeLogo;
    private final View storeSelectedContainer;
    private final TextView storeSelectedAddress;
    private final TextView storeSelectedCity;
    private final TextView storeSelectedPickup;
    private final View storeEmptyContainer;
    private final View selectStoreButton;
    private final View storeEditButton;
    /**
     * Root card view; the event-bus actions toggle its visibility, and its Context launches the
     * store picker.
     */
    private final View mCardView;

    private MapViewManager mMapViewManager;

    public StoreSelectionCardHolder(View cardView) {

        super();

        mCardView = cardView;
        storeSelectedContainer = mCardView.findViewById(R.id.store_selected_container);
        storeEmptyContainer = mCardView.findViewById(R.id.store_empty_container);
        storeEditButton = mCardView.findViewById(R.id.edit_store_button);
        storeEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectStoreClicked();
            }
        });
        selectStoreButton = mCardView.findViewById(R.id.select_store_button);
        selectStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectStoreClicked();
            }
        });
        storeLogo = mCardView.findViewById(R.id.store_logo);
        storeSelectedAddress = mCardView.findViewById(R.id.store_selected_address);
        storeSelectedCity = mCardView.findViewById(R.id.store_selected_city);
        storeSelectedPickup = mCardView.findViewById(R.id.store_selected_pickup);

        // The map is rendered once here, before populateCard first passes it a store.
        MapView mapView = cardView.findViewById(R.id.mapview_selected_store);
        mMapViewManager = new MapViewManager(mapView);
        mMapViewManager.renderMap();

        populateCard();
    }

    /**
     * Picks one of the two containers from StoreManager's current selection. With a store, it
     * shows the logo, address, city line and pickup text, and makes the container ask before
     * reopening the picker. Without one, it shows only the empty container.
     */
    private void showRegularUi() {
        PrintStore store = StoreManager.INSTANCE.getSelectedStore();
        if (store != null) {
            mMapViewManager.setStore(store);
            storeEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectStoreClicked();
                }
            });
            // Tapping the filled container opens a confirm dialog; only the positive button
            // reopens the picker, and any other button just closes it.
            storeSelectedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.SingleButtonCallback callback = (dialog, which) -> {
                            switch (which) {
                                case POSITIVE:
                                    onSelectStoreClicked();
                                    break;
                                default:
                                    break;
                            }
                        };
                    DialogManager.showWantToEditStoreDialog(AbstractActivity.getCurrentActivity(), callback);
                }
            });
            storeSelectedContainer.setVisibility(View.VISIBLE);
            storeEmptyContainer.setVisibility(View.GONE);
            storeLogo.setImageResource(store.isDuane() ? R.drawable.checkout_duanereade_logo : R.drawable.checkout_partner_logo);
            storeSelectedAddress.setText(ToolString.capitalizeFully(store.getAddress()));

            // The city, after capitalizeFully, and the zip code are joined by a single space.
            storeSelectedCity.setText(ToolString.capitalizeFully(store.getCity()) + " " + store.getZipCode());

            // Pickup text has three cases. No estimate gives an empty line, and an estimate
            // containing the fixed marker date checked below gives the phrase within 48 hours. Any
            // other estimate uses the store's own pickup display text.
            if (store.getEstimatedPickupTime() == null) {
                storeSelectedPickup.setText("");
            } else if (store.getEstimatedPickupTime() != null && store.getEstimatedPickupTime().contains("01-01-3000")) {
                storeSelectedPickup.setText("within " + 48 + " hours");
            } else {
                storeSelectedPickup.setText(store.getPickupDateTimeDisplay());
            }
        } else {
            storeSelectedContainer.setVisibility(View.GONE);
            storeEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread because the branches touch views. Pickup mode shows the card,
     * shipping and select modes hide it, a store change refills it, and checkout teardown calls
     * destroy; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        if ("checkout_show_pickup_ui".equals(action)) {
            mCardView.setVisibility(View.VISIBLE);
        } else if ("checkout_show_shipping_ui".equals(action)) {
            mCardView.setVisibility(View.GONE);
        } else if ("checkout_show_select_ui".equals(action)) {
            mCardView.setVisibility(View.GONE);
        } else if ("selectstore_store_changed".equals(action)) {
            populateCard();
        } else if ("checkout_ondestroy".equals(action)) {
            destroy();
        }
    }

    /**
     * Offline, it shows a no-connectivity dialog, logs that the dialog was shown and stops.
     * Otherwise it logs the tap and starts SelectStoreActivity_ for a result with request code
     * 1111, so the result returns to the launching activity under that code.
     */
    public void onSelectStoreClicked() {

        if (!NetworkManager.isInternetAvailable()) {
            DialogManager.showSelectStoreNoConnectivity(AbstractActivity.getCurrentActivity());
            CheckoutAnalytics.trackNoConnectivityDialogShown();
            return;
        }

        AppAnalytics.trackButtonTapped("EditStoreSelected");

        SelectStoreActivity_
                .intent(mCardView.getContext())
                .startForResult(1111);
    }

    /**
     * Package-visible so other code in this package can refill the card; it delegates to
     * showRegularUi.
     */
    void populateCard() {
        showRegularUi();
    }

    /**
     * With no store selected, it shows a toast, shakes the select button and returns false;
     * otherwise it returns true. The shaken button sits in the empty container, which is the one
     * visible in that case.
     */
    public boolean validateInputs() {
        if (StoreManager.INSTANCE.getSelectedStore() == null) {
            ToastManager.toast(R.string.contact_info_screen_invalid_store_error_message);
            ViewUtils.shakeView(selectStoreButton);
            return false;
        }
        return true;
    }
}
