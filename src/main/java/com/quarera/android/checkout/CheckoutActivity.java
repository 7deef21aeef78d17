/*
 * Runs the checkout screen. It wraps each card view in a holder object and picks the starting
 * delivery mode (store pickup, home shipping, or a prompt to choose) from the cart, coupons, a
 * deep-link preference and saved data. Changes to the screen are announced as string events on the
 * default EventBus, which this class's own subscriber turns into view visibility changes. Tapping
 * the bottom bar runs checkEmail, then startOrdering. That either posts a pickup order after an
 * agreement dialog, or validates the address, gets a Stripe token, pre-charges on a background
 * thread and posts a shipping order on the UI thread. Results from the store picker, the shipping
 * picker and Google Wallet come back through onActivityResult, and both order paths end in
 * getUserQuestionFromServer.
 */
package com.quarera.android.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.Wallet;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.checkout.cardholder.DeliveryModeCardHolder;
import com.quarera.android.checkout.cardholder.OrderQuantityCardHolder;
import com.quarera.android.checkout.cardholder.OrderRecapCardHolder;
import com.quarera.android.checkout.cardholder.PickupUserInfoCardHolder;
import com.quarera.android.checkout.cardholder.PrintsFinishCardHolder;
import com.quarera.android.checkout.cardholder.ShippingUserInfoCardHolder;
import com.quarera.android.checkout.cardholder.payment.PaymentCardHolder;
import com.quarera.android.checkout.cardholder.storeselection.LiteMapManager;
import com.quarera.android.checkout.model.PickupUserInfo;
import com.quarera.android.checkout.model.ShippingUserInfo;
import com.quarera.android.checkout.places.PlaceDataManager;
import com.quarera.android.checkout.shipping.FreeShippingManager;
import com.quarera.android.checkout.shipping.ShippingOptionsActivity;
import com.quarera.android.checkout.tomtom.TomTomAutocompleteAdapter;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.orderconfirmed.SteveOrderConfirmedActivity;
import com.quarera.android.orderconfirmed.marketingquestion.UserQuestionManager;
import com.quarera.android.orderconfirmed.marketingquestion.model.UserQuestion;
import com.quarera.android.selectstore.SelectStoreActivity_;
import com.quarera.android.selectstore.StoreError;
import com.quarera.android.selectstore.StoreErrorType;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.analytics.SelectStoreAnalytics;
import com.quarera.android.tools.ActivityResultCodes;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.CountryLocationManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.PrintRPC;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.Charge;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.datamodel.ShippingInfo;
import com.quarera.common.enums.PARTNER;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.NetworkManager;
import com.quarera.pixel.tools.SharedPreferencesManager;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.model.Token;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces let the card holders call back here for quantity, shipping cost,
 * scrolling and opening the store or shipping pickers, and let the Google API client report
 * connection events.
 */
public class CheckoutActivity extends AbstractActivity implements
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, OrderRecapCardHolder.OrderInformationsListener,
        DeliveryModeCardHolder.DeliveryModeListener, OrderQuantityCardHolder.OrderQuantityChangedListener, OrderRecapCardHolder.ScrollDelegate {

    /**
     * The view references below must be non-null before afterViews runs, because it passes them
     * straight into the card holder constructors and the event handler changes their visibility.
     */
    Toolbar toolbar;

    ViewGroup mCardDeliveryMethod;

    ViewGroup mCardOrderQuantity;

    ViewGroup mCardPrintsFinish;

    ViewGroup mCardPickupUserInfo;

    ViewGroup mCardShippingUserInfo;

    ViewGroup mCardShippingPayment;

    ViewGroup mCardOrderRecap;

    CheckBox mCheckboxTOS;

    View mContentLayout;

    TextView mBottomBar;

    TextView mTermOfUses;

    NestedScrollView mNestedScrollView;

    /**
     * The holders are created in afterViews. Every ordering method dereferences them, so none of
     * those methods may run before afterViews.
     */
    private DeliveryModeCardHolder mDeliveryModeCardHolder;
    private OrderQuantityCardHolder mOrderQuantityCardHolder;
    private PrintsFinishCardHolder mPrintsFinishCardHolder;
    private PickupUserInfoCardHolder mPickupUserInfoCardHolder;
    private ShippingUserInfoCardHolder mShippingUserInfoCardHolder;
    private PaymentCardHolder mPaymentCardHolder;
    private OrderRecapCardHolder mOrderRecapCardHolder;

    /**
     * Google Wallet environment, passed both to the WalletOptions in onCreate and to the payment
     * card. onActivityResult only turns a full-wallet token into a Stripe token when this value is
     * 1, which its log line labels as production.
     */
    private int mEnvironment = Config.isDebug() ? 3 : 1;

    // Order specs
    protected int orderQuantity = 1;
    /**
     * Stays null until afterViews pre-selects an option or the shipping picker returns one.
     * getShippingCost treats null as zero cost, but onActivityResult calls getPrice on it
     * directly.
     */
    private Shipping mSelectedShipping;

    // location for tracking last order location
    private Location mLastLocation;

    /**
     * Created in onCreate and handed to the shipping card in afterViews, so onCreate must come
     * first. onConnected later narrows its search bounds to the device location.
     */
    private TomTomAutocompleteAdapter mAdapter;
    /**
     * Built in onCreate with location and Wallet APIs. afterViews reads it for the payment card,
     * and the Wallet branch of onActivityResult uses it to load the full wallet.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Shown by validateAddress. It is dismissed by the event handler when the address validation
     * result or error event arrives.
     */
    private MaterialDialog mValidatingAddressLoadingDialog;
    /**
     * Shown after a full-wallet request is sent, and dismissed when the full-wallet result comes
     * back with RESULT_OK.
     */
    private MaterialDialog mAndroidPayLoadingDialog;

    /**
     * The delivery mode holder is built first because the store refresh callback below reads it.
     * The later branches decide which UI event to post, and each records a delivery method label
     * for analytics.
     */
    void afterViews() {
        this.setUpActionBar();

        this.mDeliveryModeCardHolder = new DeliveryModeCardHolder(this.mCardDeliveryMethod, this);

        // A saved delivery method of "pickup" starts the bottom bar in its loading state, so the
        // user cannot submit before the store check finishes.
        boolean isScrapDataPickup = "pickup".equals(ScrapDataManager.get("deliveryMethod"));
        if (isScrapDataPickup)
            this.setBottomBarLoading();
        else
            this.setBottomBarReady();

        // The callback only acts in pickup mode. If the refreshed store has no error, the bar
        // becomes submittable; otherwise the failure is tracked and the bar turns into a "Select
        // another store" button. In shipping mode the bar keeps the state set above.
        StoreManager.INSTANCE.refreshSelectedStore(store -> {
            if ((this.mDeliveryModeCardHolder != null && this.mDeliveryModeCardHolder.isPickupInStore()) || isScrapDataPickup) {
                EventBus.getDefault().post("checkout_show_pickup_ui");
                EventBus.getDefault().post("checkout_update_recap");

                StoreError storeError = StoreManager.INSTANCE.getStoreError(store);
                if (storeError == null) {
                    setBottomBarReady();
                } else {
                    String unavailableProductsLog = null;
                    // Only an UnavailableProducts error gets a product log attached to the
                    // analytics event; every other error type sends null.
                    if(storeError.getType().equals(StoreErrorType.UnavailableProducts)) {
                        unavailableProductsLog = StoreManager.INSTANCE.getStoreUnavailableProductsLog(store);
                    }

                    SelectStoreAnalytics.INSTANCE.trackStoreUnavailable(store.getId(), storeError.getReason(), "checkout", unavailableProductsLog);
                    setBottomBarStoreUnavailable();
                }
            }
        });

        this.mOrderQuantityCardHolder = new OrderQuantityCardHolder(this.mCardOrderQuantity, this, this);

        this.mOrderRecapCardHolder = new OrderRecapCardHolder(this.mCardOrderRecap, this, this);

        this.mPrintsFinishCardHolder = new PrintsFinishCardHolder(this.mCardPrintsFinish);

        this.mPickupUserInfoCardHolder = new PickupUserInfoCardHolder(this.mCardPickupUserInfo);

        this.mShippingUserInfoCardHolder = new ShippingUserInfoCardHolder(this.mCardShippingUserInfo, this.mAdapter);

        // The payment card receives the Google API client and the Wallet environment, so both must
        // already be set by onCreate.
        this.mPaymentCardHolder = new PaymentCardHolder(this.mCardShippingPayment, this, this.mGoogleApiClient, this.mEnvironment, this);

        // Shipping is offered only when the cart allows it and the quantity is at most 1.
        // orderQuantity is 1 here unless quantityChanged already ran.
        boolean canDoShipping = Cart.INSTANCE.canDoShipping() && this.orderQuantity <= 1;

        if (canDoShipping) {
            Shipping shipping = null;
            String deliveryMethod = null;
            // This preference is cleared whenever an order is posted, in postShippingOrder and in
            // the pickup agreement handler, so the deep link only affects checkouts until the next
            // order.
            boolean deepLink = SharedPreferencesManager.getBooleanProperty("home_delivery_selected", false);

            // The order of precedence is: an all-free coupon, then the home-delivery deep link,
            // then the saved delivery method. The first two both force US_UPSMI and show the
            // shipping UI.
            if (CouponManager.isAllFreeCoupon()) {
                deliveryMethod = "AllFreeCoupon";
                this.mSelectedShipping = Shipping.US_UPSMI;
                EventBus.getDefault().post("checkout_show_shipping_ui");
                EventBus.getDefault().post("checkout_coupon_all_free");

            } else if (deepLink) {
                deliveryMethod = "HomeDeliveryDeeplink";
                this.mSelectedShipping = Shipping.US_UPSMI;
                EventBus.getDefault().post("checkout_show_shipping_ui");

            } else {
                deliveryMethod = ScrapDataManager.get("deliveryMethod");

                // A saved "pickup" choice is honoured only when a store is selected, there is no
                // custom free-shipping limit and the coupon is not shipping-only. Otherwise the
                // code falls through to the shipping or selection checks.
                boolean isWalgreens = "pickup".equals(deliveryMethod);
                // If Walgreens selected / Free shipping limit is not custom / Valid Coupon is not only for shipping
                boolean canDoPickup = StoreManager.INSTANCE.getSelectedStore() != null && !FreeShippingManager.hasCustomFreeShippingLimit() && !CouponManager.isShippingOnlyCoupon();
                if (isWalgreens && canDoPickup) {
                    deliveryMethod = "WalgreensSelected";
                    EventBus.getDefault().post("checkout_show_pickup_ui");
                } else {
                    boolean isShipping = "shipping".equals(deliveryMethod);
                    if (isShipping) {
                        // The saved option id is mapped back to a Shipping value. An id that is
                        // missing or unknown leaves shipping null, which leads to the selection
                        // prompt.
                        String shippingData = ScrapDataManager.get("shippingOption");

                        if (shippingData != null)
                            shipping = Shipping.getFromId(shippingData);

                        if (shipping != null) {
                            deliveryMethod = "HomeDeliverySelected";
                            CheckoutAnalytics.trackShippingModePreSelected(shipping);
                            this.mSelectedShipping = shipping;
                            EventBus.getDefault().post("checkout_show_shipping_ui");
                            EventBus.getDefault().post("checkout_update_recap");
                        } else {
                            deliveryMethod = "Selection";
                            EventBus.getDefault().post("checkout_show_select_ui");
                        }
                    } else {
                        deliveryMethod = "Selection";
                        EventBus.getDefault().post("checkout_show_select_ui");
                    }
                }
            }

            CheckoutAnalytics.trackOpenCheckoutState(deliveryMethod);
        } else {
            // In the pickup-only branch, pickup is still not forced when the selected store or
            // coupon rules forbid it. In that case the selection UI is shown instead. The
            // analytics labels are sent exactly as spelled.
            EventBus.getDefault().post("checkout_force_pickup_only");

            // If Walgreens selected / Free shipping limit is not custom / Valid Coupon is not only for shipping
            boolean canDoPickup = StoreManager.INSTANCE.getSelectedStore() != null && !FreeShippingManager.hasCustomFreeShippingLimit() && !CouponManager.isShippingOnlyCoupon();
            String deliveryMethod = canDoPickup ? "WagreensOnly" : "WagreensOnlyWithShippingCoupon";
            CheckoutAnalytics.trackOpenCheckoutState(deliveryMethod);

            if (canDoPickup) {
                EventBus.getDefault().post("checkout_show_pickup_ui");

            } else {
                EventBus.getDefault().post("checkout_show_select_ui");
            }
        }

        // Posted unconditionally so the recap reflects whichever branch ran above, even if that
        // branch already posted it.
        EventBus.getDefault().post("checkout_update_recap");

        TermOfServicesManager.populateTosInfo(this, this.mTermOfUses, this.mDeliveryModeCardHolder);
    }

    private void checkEmail() {
        final String email;
        if (this.mDeliveryModeCardHolder.isPickupInStore()) {
            email = this.mPickupUserInfoCardHolder.getPickupUserInfo().getEmail();
        } else {
            email = this.mShippingUserInfoCardHolder.getShippingUserInfo(this.mSelectedShipping).getEmail();
        }

        if (email.endsWith(".con")) {
            final String newEmail = email.substring(0, email.length() - 1) + "m";

            CheckoutAnalytics.trackWrongEmailPopUpShown(email);

            // Accepting writes the corrected email into both cards and then orders. Declining
            // orders with the email as typed. Cancelling only records analytics and does not start
            // ordering.
            DialogManager.showEmailCorrectionDialog(this, newEmail, (dialog, which) -> {
                            CheckoutActivity.this.mPickupUserInfoCardHolder.setEmail(newEmail);
                            CheckoutActivity.this.mShippingUserInfoCardHolder.setEmail(newEmail);
                            CheckoutActivity.this.startOrdering();
                            CheckoutAnalytics.trackWrongEmailPopUpValidated(email, true);
                        },
                    (dialog, which) -> {
                            CheckoutActivity.this.startOrdering();
                            CheckoutAnalytics.trackWrongEmailPopUpValidated(email, false);
                        },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            CheckoutAnalytics.trackWrongEmailPopUpCanceled(email);
                        }
                    });
        } else {
            this.startOrdering();
        }
    }

    /**
     * Both the pre-charge callback and the shipping order post run on a background executor. This
     * moves postShippingOrder onto the UI thread, because it reads card views and shows dialogs.
     */
    private void postOrderOnUIThread(final Double prechargeAmount) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheckoutActivity.this.postShippingOrder(prechargeAmount);
            }
        });
    }

    /**
     * The empty click listener replaces any earlier one, so taps do nothing while the store is
     * being checked.
     */
    private void setBottomBarLoading() {
        this.mBottomBar.setBackgroundResource(R.color.medium);
        this.mBottomBar.setText("Checking store availability…");
        this.mBottomBar.setOnClickListener(view -> {});
    }

    private void setBottomBarReady() {
        this.mBottomBar.setBackgroundResource(R.color.bottom_bar_background_color);
        this.mBottomBar.setText(R.string.order_contact_submit);
        this.mBottomBar.setOnClickListener(view -> {
            CheckoutActivity.this.checkEmail();
        });
    }

    /**
     * The store picker result comes back to onActivityResult under request code 1111. That branch
     * restores the ready state only if a store was actually updated.
     */
    private void setBottomBarStoreUnavailable() {
        this.mBottomBar.setBackgroundResource(R.color.bottom_bar_background_color);
        this.mBottomBar.setText("Select another store");
        this.mBottomBar.setOnClickListener(view -> {
            CheckoutActivity.this.openSelectStore();
        });
    }

    /**
     * The title is shown through a custom toolbar view, so the default title is turned off.
     */
    private void setUpActionBar() {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        this.setToolbarCustomText(this.getString(R.string.checkout_screen_title));
    }

    /**
     * Called from the background pre-charge thread, so the dialog is posted to the UI thread.
     */
    private void showPaymentDeclinedDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showPaymentDeclinedDialog(CheckoutActivity.this, message);
            }
        });
    }

    /**
     * An address that has already been used skips remote validation and goes straight to payment.
     * A free order goes to postShippingOrder with an amount of 0.0, and with no network only a
     * message is shown. A new address is sent to PlaceDataManager, and its answer arrives later as
     * an EventBus event.
     */
    private void validateAddress() {
        if (this.mShippingUserInfoCardHolder.isUsedAddress()) {
            this.mShippingUserInfoCardHolder.saveInputs();

            if (CouponManager.isAllFreeCoupon()) {
                this.postShippingOrder(0.0d);

            } else if (NetworkManager.isInternetAvailable()) {
                this.validatePayment();

            } else {
                DialogManager.showMessage(this, "Please connect to the Internet to process payment.");
            }

        } else {
            this.mValidatingAddressLoadingDialog = DialogManager.showLoadingDialog(this.activity, "Validating address", false);

            // Validate address
            ShippingUserInfo shippingUserInfo = this.mShippingUserInfoCardHolder.getShippingUserInfo(this.mSelectedShipping);

            // Only a normalized postcode and the street's digits and dots are sent. For example,
            // postcode "12 345" becomes "12345", and street "221 Oak Ave." becomes "221.". Both
            // getters must return non-null strings.
            PlaceDataManager.validateAddress(
                    shippingUserInfo.getPostCode().replaceAll("\\s", ""),
                    shippingUserInfo.getStreet().replaceAll("[^0-9.]", ""));
        }
    }

    /**
     * The same loading dialog is captured by the callback and handed to the card holder. The
     * callback dismisses it on a token error and after the pre-charge attempt finishes.
     */
    private void validatePayment() {
        final MaterialDialog loadingDialog = DialogManager.showLoadingDialog(this.activity, "Processing payment", false);

        ApiResultCallback<Token> myTokenCallback = new ApiResultCallback<Token>() {
            @Override
            public void onError(Exception error) {
                loadingDialog.dismiss();

                ToastManager.toast(error.getLocalizedMessage());

                timber.log.Timber.e(ToolException.stack2string(error));

                AppAnalytics.trackStripeTokenError();
            }

            @Override
            public void onSuccess(final Token token) {

                // The pre-charge is a network call, so it runs on the background executor rather
                // than inside the token callback.
                org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The token, email, shipping address and HOME_DELIVERY partner are all
                            // set on the order object the cart returns, before it is sent for
                            // pre-charge.
                            PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
                            printOrderMulti.setPaymentToken(token.getId());

                            ShippingUserInfo shippingUserInfo = CheckoutActivity.this.mShippingUserInfoCardHolder.getShippingUserInfo(CheckoutActivity.this.mSelectedShipping);
                            printOrderMulti.setEmail(shippingUserInfo.getEmail());
                            ShippingInfo shippingInfo = new ShippingInfo();
                            shippingInfo.setAddress(shippingUserInfo.getStreet());
                            shippingInfo.setAddress2(shippingUserInfo.getAddress2());
                            shippingInfo.setCity(shippingUserInfo.getCity());
                            shippingInfo.setCountry(Config.getCountry());
                            shippingInfo.setState(shippingUserInfo.getState());
                            shippingInfo.setZipCode(shippingUserInfo.getPostCode());
                            shippingInfo.setPreferredShippingMethod(shippingUserInfo.getPreferredShippingMethod());
                            shippingInfo.setCountry(Config.getCountry());
                            printOrderMulti.setShippingInfo(shippingInfo);

                            printOrderMulti.setPartner(PARTNER.HOME_DELIVERY);

                            // The free-shipping flag follows the same rule as getShippingCost:
                            // free shipping must be active and the preferred method must be
                            // US_UPSMI.
                            if (FreeShippingManager.isFreeShipping() && Shipping.US_UPSMI.getId().equals(shippingUserInfo.getPreferredShippingMethod())) {
                                printOrderMulti.setFreeShipping(true);
                            }

                            // A successful charge passes its amount on as the pre-charge amount
                            // for the order. A declined charge shows the server's message, or a
                            // generic one if there is none. A null charge also shows the generic
                            // message.
                            Charge charge = PrintRPC.getRpcService().preCharge(printOrderMulti);

                            timber.log.Timber.d("charge: " + charge);
                            if (charge != null && charge.isSuccessful()) {
                                CheckoutActivity.this.postOrderOnUIThread(charge.getAmount());
                            } else if (charge != null) {
                                String message = charge.getErrorMessage();
                                if (message != null) {
                                    CheckoutActivity.this.showPaymentDeclinedDialog(message);
                                } else {
                                    timber.log.Timber.d("message null");
                                    CheckoutActivity.this.showPaymentDeclinedDialog("An error occurred while processing your payment");
                                }
                            } else {
                                timber.log.Timber.d("charge null");
                                CheckoutActivity.this.showPaymentDeclinedDialog("An error occurred while processing your payment");
                            }

                        } catch (Throwable throwable) {
                            try {
                                timber.log.Timber.d("catch");
                                timber.log.Timber.d(throwable.getMessage());
                                timber.log.Timber.d(Arrays.toString(throwable.getStackTrace()));
                                CheckoutActivity.this.showPaymentDeclinedDialog("An error occurred while processing your payment");

                                timber.log.Timber.e(ToolException.stack2string(throwable));
                            } catch (Throwable inner) {
                                loadingDialog.dismiss();
                                throw inner;
                            }
                        }
                        loadingDialog.dismiss();
                    }
                });

                // This records that a token was received. It runs as soon as the background task
                // is queued, before the pre-charge result is known.
                AppAnalytics.trackStripeTokenSuccess();
            }
        };

        // The callback above runs only when the card holder reports a token result. Until then the
        // loading dialog stays visible.
        this.mPaymentCardHolder.validateCard(myTokenCallback, loadingDialog);
    }

    /**
     * Only the positive button continues the flow. It saves the inputs, then either posts a free
     * order or runs payment, the same choice as the already-used-address path in validateAddress.
     */
    void confirmAddress(final String addressValidatedMessage) {
        String address = this.mShippingUserInfoCardHolder.getFullAddress();

        DialogManager.showCheckoutConfirmAddressDialog(this, addressValidatedMessage, address, (dialog, which) -> {
                CheckoutActivity.this.mShippingUserInfoCardHolder.saveInputs();
                if (CouponManager.isAllFreeCoupon()) {
                    CheckoutActivity.this.postShippingOrder(0.0d);
                } else {
                    if (NetworkManager.isInternetAvailable()) {
                        CheckoutActivity.this.validatePayment();
                    } else {
                        DialogManager.showMessage(CheckoutActivity.this, "Please connect to the Internet to process payment.");
                    }
                }
            });
    }

    /**
     * Home delivery always counts as one order. For example, a quantity of 3 with shipping
     * selected returns 1, while pickup returns 3.
     */
    @Override
    public int getOrderQuantity() {
        return this.isShippingSelected() ? 1 : this.orderQuantity;
    }

    @Override
    public Shipping getSelectedShipping() {
        return this.mSelectedShipping;
    }

    /**
     * No selection and pickup both cost nothing. US_UPSMI is free while free shipping is active.
     * Every other case returns the option's own price.
     */
    @Override
    public double getShippingCost() {
        if (this.mSelectedShipping == null || this.mDeliveryModeCardHolder.isPickupInStore()) {
            return 0f;
        } else if (FreeShippingManager.isFreeShipping() && this.mSelectedShipping.equals(Shipping.US_UPSMI)) {
            return 0f;
        } else {
            return this.mSelectedShipping.getPrice();
        }
    }

    /**
     * The question fetch runs in the background, then the main activity is restored and the
     * confirmation screen opened. It receives the raw orderQuantity field, not getOrderQuantity.
     */
    protected void getUserQuestionFromServer(PrintOrderMulti printOrderMulti) {
        final PrintOrderMulti finalPOM = printOrderMulti;
        final MaterialDialog dialog = DialogManager.showLoadingDialog(this, "Placing your order", false);

        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                UserQuestion userQuestion = UserQuestionManager.getNextQuestionServer(finalPOM);
                dialog.dismiss();

                CheckoutActivity.this.returnToMainActivity();
                SteveOrderConfirmedActivity.startActivity(CheckoutActivity.this, finalPOM, userQuestion, orderQuantity);
            }
        });
    }

    @Override
    public boolean isShippingSelected() {
        return this.mDeliveryModeCardHolder.isHomeDelivery();
    }

    /**
     * A masked wallet extra is checked first, whatever the request code. Next comes the
     * full-wallet request code, and only then the store and shipping pickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        timber.log.Timber.d("onActivityResult: requestCode:" + requestCode + ", resultCode:" + resultCode + "data: " + (data == null ? "null" : data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET")));
        if (data != null && data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET") instanceof MaskedWallet) {
            if (resultCode == Activity.RESULT_OK) {
                CheckoutAnalytics.trackAndroidPay("selected");
                final PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();

                // The amount is the coupon-discounted total if one exists, otherwise the order
                // total, plus shipping. For example, a 12.50 total with 4.99 shipping gives 17.49,
                // and free US_UPSMI shipping gives 12.50. mSelectedShipping must be non-null here.
                double shippingCost = this.mSelectedShipping.getPrice();
                double amount = 0d;
                // Get Shipping cost
                if (Shipping.US_UPSMI.equals(this.mSelectedShipping) && FreeShippingManager.isFreeShipping()) {
                    shippingCost = 0;
                }

                if (CouponManager.getOrderTotalDiscounted() != null) {
                    amount = CouponManager.getOrderTotalDiscounted().doubleValue();
                } else {
                    amount = printOrderMulti.getTotal();
                }
                amount += shippingCost;

                String price = ToolString.formatPrice(amount);
                MaskedWallet maskedWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");

                FullWalletRequest.Builder builder = FullWalletRequest.newBuilder();

                // The Wallet cart is in USD with a single line item whose price equals the cart
                // total.
                com.google.android.gms.wallet.Cart.Builder cartBuilder = com.google.android.gms.wallet.Cart.newBuilder();
                cartBuilder.setCurrencyCode("USD");
                cartBuilder.setTotalPrice(price);
                com.google.android.gms.wallet.LineItem.Builder LineItemBuilder = com.google.android.gms.wallet.LineItem.newBuilder();
                LineItemBuilder.setCurrencyCode("USD");
                LineItemBuilder.setDescription("Prints order");
                LineItemBuilder.setTotalPrice(price);
                cartBuilder.addLineItem(LineItemBuilder.build());

                builder.setCart(cartBuilder.build());
                builder.setGoogleTransactionId(maskedWallet.getGoogleTransactionId());

                final FullWalletRequest request = builder.build();

                // The full wallet comes back through onActivityResult under
                // LOAD_FULL_WALLET_REQUEST_CODE and is handled by the next branch.
                Wallet.Payments.loadFullWallet(mGoogleApiClient, request, PaymentCardHolder.LOAD_FULL_WALLET_REQUEST_CODE);

                timber.log.Timber.d("loadFullWallet: requestCode:" + PaymentCardHolder.LOAD_FULL_WALLET_REQUEST_CODE);

                this.mAndroidPayLoadingDialog = DialogManager.showLoadingDialog(this, "Loading payment informations", false);
            }
        } else if (requestCode == PaymentCardHolder.LOAD_FULL_WALLET_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                timber.log.Timber.d("full_wallet");
                // Outside environment 1 no token is set on the payment card, and only the loading
                // dialog is dismissed. A malformed token JSON is only logged.
                FullWallet fullWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET");
                String tokenStrng = fullWallet.getPaymentMethodToken().getToken();

                timber.log.Timber.d("mEnvironment: " + this.mEnvironment + ", WalletConstants.ENVIRONMENT_PRODUCTION:1");
                if (this.mEnvironment == 1) {
                    try {
                        Token token = Token.fromJson(new JSONObject(tokenStrng));

                        mPaymentCardHolder.setAndroidPayToken(token, fullWallet);

                        timber.log.Timber.d("success");
                    } catch (JSONException e) {
                        timber.log.Timber.d("jsonException");
                    }
                }
                if (this.mAndroidPayLoadingDialog != null)
                    this.mAndroidPayLoadingDialog.dismiss();
            }
        } else {
            // Select store Activity result
            if (requestCode == 1111) {
                PrintStore selectedStore = StoreManager.INSTANCE.getSelectedStore();
                if (resultCode == ActivityResultCodes.SELECT_STORE_RESULT_STORE_UPDATED && selectedStore != null && this.mDeliveryModeCardHolder != null) {
                    EventBus.getDefault().post("checkout_show_pickup_ui");
                    EventBus.getDefault().post("checkout_update_recap");
                    this.setBottomBarReady();
                }
            } else // Select shipping option Activity result
            if (requestCode == ActivityResultCodes.SHIPPING_OPTION_REQUEST_CODE) {
                if (resultCode == ActivityResultCodes.SHIPPING_OPTION_RESULT_SELECTED && data != null) {
                    this.mSelectedShipping = (Shipping) data.getSerializableExtra("EXTRA_SHIPPING_OPTION");
                    EventBus.getDefault().post("checkout_show_shipping_ui");
                    EventBus.getDefault().post("checkout_update_recap");
                    this.setBottomBarReady();
                }
            }
        }
    }

    /**
     * With either location permission, the last known location is stored for order tracking. If it
     * lies in the US mainland, Hawaii or Puerto Rico, a single-point bounds biases address
     * autocomplete. Without permission or a fix, mLastLocation stays null.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (PermissionsManager.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                || PermissionsManager.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            this.mLastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(this.mGoogleApiClient);
            if (this.mLastLocation != null) {
                double latitude = this.mLastLocation.getLatitude();
                double longitude = this.mLastLocation.getLongitude();
                if (CountryLocationManager.isUSMainLand(latitude, longitude) || CountryLocationManager.isHawai(latitude, longitude)
                        || CountryLocationManager.isPuertoRico(latitude, longitude)) {
                    LatLngBounds bounds = new LatLngBounds(new LatLng(latitude, longitude), new LatLng(latitude, longitude));
                    this.mAdapter.setBounds(bounds);
                }
            }
        }
    }

    /**
     * Connection failures are ignored, so mLastLocation can stay null and trackLocation receives
     * null.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * finish only schedules closing the screen, so the rest of onCreate still runs when the cart
     * has no selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.white);

        if (Cart.INSTANCE.getNbSelected() <= 0) {
            this.finish();
        }

        // enableAutoManage ties the client to this activity's lifecycle and registers this class
        // as its failure listener.
        this.mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addApi(Wallet.API, new Wallet.WalletOptions.Builder().setEnvironment(this.mEnvironment).setTheme(1).build())
                .build();

        this.mAdapter = new TomTomAutocompleteAdapter(this);

        // Registered here and unregistered in onDestroy. checkout_ondestroy is posted before
        // unregistering, and this class's own handler ignores that ID.
        EventBus.getDefault().register(this);

        LiteMapManager.init(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post("checkout_ondestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can update views. An address validation error still leads to
     * the confirmation dialog, with a generic message. The select UI hides the terms, checkbox and
     * bottom bar, and the pickup or shipping UI shows them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventID) {
        if ("place_data_manager_validateaddress_result".equals(eventID)) {
            if (this.mValidatingAddressLoadingDialog != null)
                this.mValidatingAddressLoadingDialog.dismiss();
            this.confirmAddress(PlaceDataManager.getValidatedAddressMessage());
        } else if ("place_data_manager_validateaddress_error".equals(eventID)) {
            if (this.mValidatingAddressLoadingDialog != null)
                this.mValidatingAddressLoadingDialog.dismiss();
            this.confirmAddress("The order will be shipped to:");
        } else if ("checkout_remove_focus".equals(eventID)) {
            this.mContentLayout.requestFocus();
        } else if ("checkout_show_select_ui".equals(eventID)) {
            this.mTermOfUses.setVisibility(View.GONE);
            this.mCheckboxTOS.setVisibility(View.GONE);
            this.mBottomBar.setVisibility(View.GONE);
        } else if ("checkout_show_pickup_ui".equals(eventID) || "checkout_show_shipping_ui".equals(eventID)) {
            this.mTermOfUses.setVisibility(View.VISIBLE);
            this.mCheckboxTOS.setVisibility(View.VISIBLE);
            this.mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onOptionsItemSelected2(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before the superclass handles the Up action.
                KeyboardManager.hideKeyboard(this);
                break;
        }
        return super.onOptionsItemSelected2(item);
    }

    @Override
    protected void onUserResume(boolean popBackStack) {
        super.onUserResume(popBackStack);
        AppAnalytics.trackUserCheckout();
    }

    /**
     * The chosen option comes back through onActivityResult under SHIPPING_OPTION_REQUEST_CODE.
     */
    @Override
    public void openSelectShippingOption() {
        ShippingOptionsActivity.start(this, this.mSelectedShipping);
    }

    @Override
    public void openSelectStore() {
        // Without a network connection a dialog is shown instead of the picker. Otherwise the
        // picker opens with request code 1111, which onActivityResult matches.
        if (!NetworkManager.isInternetAvailable()) {
            DialogManager.showSelectStoreNoConnectivity(getCurrentActivity());
            CheckoutAnalytics.trackNoConnectivityDialogShown();
        } else {
            AppAnalytics.trackButtonTapped("EditStoreSelected");
            SelectStoreActivity_.intent(this).startForResult(1111);
        }
    }

    /**
     * prechargeAmount is 0.0 for all-free coupons and otherwise the charged amount. The card
     * values are read before the inputs are saved. A shipping-only coupon is captured before
     * posting so analytics can link it to the new order id.
     */
    void postShippingOrder(Double prechargeAmount) {
        ShippingUserInfo shippingUserInfo = this.mShippingUserInfoCardHolder.getShippingUserInfo(this.mSelectedShipping);
        boolean glossyFinish = this.mPrintsFinishCardHolder.isGlossyFinish();

        this.mDeliveryModeCardHolder.saveInputs();
        this.mPrintsFinishCardHolder.saveInputs();

        ScrapDataManager.save();

        String validatedCoupon = null;

        if (this.mPaymentCardHolder.isAndroidPay()) {
            CheckoutAnalytics.trackAndroidPay("order_placed");
        }

        if (CouponManager.isShippingOnlyCoupon()) {
            validatedCoupon = CouponManager.getValidatedCoupon();
        }

        SharedPreferencesManager.removeProperty("home_delivery_selected");

        PrintOrderMulti printOrderMulti = OrderManager.postShippingOrder(this.activity, shippingUserInfo, glossyFinish, "", prechargeAmount);

        // A null result from OrderManager ends the flow here, so no location tracking or
        // confirmation screen follows.
        if (printOrderMulti == null)
            return;

        if (validatedCoupon != null) {
            CheckoutAnalytics.trackOrderPlacedWithPwintyCoupon(validatedCoupon, printOrderMulti.getId());
        }

        // last order location tracking
        LastOrderLocationManager.trackLocation(this.mLastLocation, printOrderMulti.getId());

        this.getUserQuestionFromServer(printOrderMulti);
    }

    /**
     * Only the field is updated. getOrderQuantity still returns 1 whenever home delivery is
     * selected.
     */
    @Override
    public void quantityChanged(int quantity) {
        this.orderQuantity = quantity;
    }

    @Override
    public void scrollBy(int y) {
        this.mNestedScrollView.scrollBy(0, y);
    }

    /**
     * Pickup needs valid pickup inputs and agreement in a dialog. Shipping needs valid shipping
     * inputs and either an all-free coupon or valid payment inputs, plus accepted terms. The
     * isFinishing checks keep dialogs from opening on a closing activity.
     */
    void startOrdering() {
        boolean ordering;

        if (this.mDeliveryModeCardHolder.isPickupInStore()) {
            if (this.mPickupUserInfoCardHolder.validateInputs() && !this.isFinishing()) {
                // The Agree handler repeats the save and preference steps of postShippingOrder,
                // but posts a pickup order with the current quantity. If that returns null, it
                // stops there.
                DialogManager.showPickupAgreementDialog(this, (dialog, which) -> {
                        // click on Agree button
                        AppAnalytics.trackButtonTapped("PickupAgreement_Agree");

                        PickupUserInfo pickupUserInfo = CheckoutActivity.this.mPickupUserInfoCardHolder.getPickupUserInfo();

                        CheckoutActivity.this.mDeliveryModeCardHolder.saveInputs();
                        CheckoutActivity.this.mPrintsFinishCardHolder.saveInputs();

                        ScrapDataManager.save();

                        SharedPreferencesManager.removeProperty("home_delivery_selected");
                        PrintOrderMulti printOrderMulti = OrderManager.postPickupOrder(CheckoutActivity.this, pickupUserInfo, CheckoutActivity.this.orderQuantity);

                        if (printOrderMulti == null)
                            return;

                        // last order location tracking
                        LastOrderLocationManager.trackLocation(CheckoutActivity.this.mLastLocation, printOrderMulti.getId());

                        CheckoutActivity.this.getUserQuestionFromServer(printOrderMulti);
                    });
            }
        } else {
            boolean shippingUserInfoValid = this.mShippingUserInfoCardHolder.validateInputs();
            // With an all-free coupon, short-circuit evaluation means the payment card is never
            // validated.
            boolean paymentOrNoChargeValid = CouponManager.isAllFreeCoupon() || this.mPaymentCardHolder.validateInputs();
            ordering = shippingUserInfoValid && paymentOrNoChargeValid;

            if (ordering && !this.isFinishing()) {
                // Unchecked terms show a dialog. Its positive button continues to address
                // validation, just like a checked box does.
                if (!this.mCheckboxTOS.isChecked()) {
                    DialogManager.showAcceptTOSDialog(this.activity,
                            (dialog, which) -> {
                                    CheckoutActivity.this.validateAddress();
                                });
                } else {
                    this.validateAddress();
                }
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkout;
    }
}
