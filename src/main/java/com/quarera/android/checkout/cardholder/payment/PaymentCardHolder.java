/*
 * Manages the payment card on a checkout screen. It shows either a read-only summary of a saved
 * card or an editable card form, adds a Google Wallet (Android Pay) button when the device reports
 * it is ready, and turns the typed or stored card into a Stripe token. The constructor wires the
 * views and calls populateCard, which picks the mode from the stored card number and sets
 * isEditingPayment. saveInputs, validateInputs and validateCard all branch on that flag. A wallet
 * token passed to setAndroidPayToken takes precedence in validateCard over any card details, and
 * event-bus strings decide when the card is shown, hidden or destroyed.
 */
package com.quarera.android.checkout.cardholder.payment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.Wallet;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.checkout.CheckoutAnalytics;
import com.quarera.android.checkout.ExpiryDateFormatWatcher;
import com.quarera.android.checkout.ScrapDataManager;
import com.quarera.android.checkout.Shipping;
import com.quarera.android.checkout.cardholder.CheckoutCardHolder;
import com.quarera.android.checkout.cardholder.DeliveryModeCardHolder;
import com.quarera.android.checkout.shipping.FreeShippingManager;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.ViewUtils;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.SharedPreferencesManager;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.CardUtils;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardBrand;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;
import com.stripe.android.view.DateUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * The three GoogleApiClient callbacks have empty bodies, so connection changes never alter this
 * holder's state; the client is used only for isReadyToPay and changeMaskedWallet.
 */
public class PaymentCardHolder extends CheckoutCardHolder implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * These keys index the card values in ScrapDataManager, and validateCard also passes them to
     * analytics to name the field that failed.
     */
    public static final String CARD_NUMBER_KEY = "cardNumber";
    public static final String CARD_CCV_KEY = "cardCCV";
    public static final String CARD_EXPIRATION_KEY = "cardExpiration";

    /**
     * The masked-wallet code is given to the wallet fragment and reused by changeMaskedWallet, so
     * both flows report their result under the same code.
     */
    public static final int LOAD_MASKED_WALLET_REQUEST_CODE = 1000;
    public static final int LOAD_FULL_WALLET_REQUEST_CODE = 1001;

    private FragmentManager mFragmentManager;

    private final ViewGroup mCardView;
    private SupportWalletFragment mSupportWalletFragment;

    private DeliveryModeCardHolder.DeliveryModeListener mListener;
    /**
     * True when the edit form is the source of card data. populateCard, the edit button, the end
     * of cancelEditAnimation and setAndroidPay's cancel flow all change it, and saveInputs,
     * validateInputs and validateCard read it.
     */
    private boolean isEditingPayment;

    private EditText cardNumberEditText;
    private EditText cardExpirationEditText;
    private EditText cardCCVEditText;
    private CheckBox saveCardCheckBox;
    private final Button editPaymentButton;
    private final Button cancelEditPaymentButton;
    private final View paymentCardReadOnly;
    private final View paymentCardEdit;
    private final TextView cardNumberTextView;
    private Animator mEditPaymentAnimator;
    private Animator mEditPaymentAnimatorReverse;

    private GoogleApiClient mGoogleApiClient;


    /**
     * Non-null once a wallet token arrives. From then on isAndroidPay returns true and
     * validateCard hands this token to its callback without reading any card fields.
     */
    private Token mToken;

    /**
     * Every view id looked up here must exist inside cardView. populateCard runs before
     * mGoogleApiClient is assigned, which works because neither setup path touches the client.
     */
    public PaymentCardHolder(final ViewGroup cardView, AbstractActivity mainActivity, GoogleApiClient googleApiClient, int currentEnvironement, DeliveryModeCardHolder.DeliveryModeListener listener) {
        super();
        this.mListener = listener;
        mCardView = cardView;

        mFragmentManager = mainActivity.getSupportFragmentManager();
        //forms

        cardNumberEditText = mCardView.findViewById(R.id.express_contact_card_number);
        cardExpirationEditText = mCardView.findViewById(R.id.express_contact_card_expiration);
        cardCCVEditText = mCardView.findViewById(R.id.express_contact_card_ccv);
        saveCardCheckBox = mCardView.findViewById(R.id.express_contact_save_card);

        // The number field is shown with spaces between groups, which is why every later read of a
        // card number strips whitespace before using the digits.
        cardNumberEditText.addTextChangedListener(new FourDigitCardFormatWatcher());
        cardExpirationEditText.addTextChangedListener(new ExpiryDateFormatWatcher());

        // Set up the dynamic wallet button fragment.
        final WalletFragmentOptions.Builder walletFragmentOptionsBuilder =
                WalletFragmentOptions.newBuilder();
        // The environment value is passed through unchanged from the caller; the theme and mode
        // values are passed to the wallet options as given.
        walletFragmentOptionsBuilder.setEnvironment(currentEnvironement);
        walletFragmentOptionsBuilder.setTheme(1);
        walletFragmentOptionsBuilder.setMode(1);

        // The fragment is only created here. It is attached to the layout later, by
        // showAndroidPay, and only if the device reports it is ready to pay.
        mSupportWalletFragment = SupportWalletFragment
                .newInstance(walletFragmentOptionsBuilder.build());

        editPaymentButton = mCardView.findViewById(R.id.express_contact_edit_payment);
        cancelEditPaymentButton = mCardView.findViewById(R.id.express_contact_cancel_edit_payment);
        paymentCardReadOnly = mCardView.findViewById(R.id.express_contact_payment_card_read_only);
        paymentCardEdit = mCardView.findViewById(R.id.express_contact_payment_card_edit);
        cardNumberTextView = mCardView.findViewById(R.id.express_contact_card_number_label);

        // Tapping the accepted-cards image moves focus to the number field and opens the keyboard,
        // so the image acts as a shortcut into the form.
        mCardView.findViewById(R.id.imageview_checkout_uscards).setOnClickListener(
                new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cardNumberEditText.requestFocus();
            KeyboardManager.showKeyboard(cardNumberEditText);
        }
    });

        // Decides the initial mode before any event arrives, so isEditingPayment is set from the
        // first call onward.
        populateCard();
        mGoogleApiClient = googleApiClient;
    }


    /**
     * Fades the edit form out and the read-only summary in. isEditingPayment turns false only when
     * the fade-out ends, so a saveInputs or validateCard that runs mid-animation still reads the
     * form.
     */
    private void cancelEditAnimation() {
        paymentCardEdit.animate().alpha(0).setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        paymentCardEdit.setVisibility(View.GONE);
                        isEditingPayment = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }
        );
        paymentCardReadOnly.setVisibility(View.VISIBLE);
        // Clearing the listener removes the EndAnimatorListener left on this view's animator by
        // the edit button, which would otherwise set the summary GONE at the end of this fade-in.
        paymentCardReadOnly.animate().alpha(1).setListener(null).start();
    }

    /**
     * With no stored card there is nothing to return to, so only the form is shown and the cancel
     * button is hidden.
     */
    private void setupPaymentFirstTime() {
        paymentCardEdit.setVisibility(View.VISIBLE);
        paymentCardReadOnly.setVisibility(View.GONE);
        cancelEditPaymentButton.setVisibility(View.GONE);
    }
    /**
     * The edit form's size and position are captured now, at setup time, and the click handler
     * below reads these captured values rather than the view's later layout.
     */
    private void setupPaymentReturningUser() {
        final int paymentViewHeight = paymentCardEdit.getHeight();
        final int paymentViewWidth = paymentCardEdit.getWidth();
        final int left = paymentCardEdit.getLeft();
        final int right = paymentCardEdit.getRight();
        final int top = paymentCardEdit.getTop();

        paymentCardEdit.setVisibility(View.GONE);
        // Takes the last four digits after stripping spaces. For "4242 4242 4242 4242" the 16
        // digits give substring(12), "4242". Math.max keeps a short number such as "12" whole
        // instead of throwing, and append adds to the label's existing text.
        String savedCardDigits = ScrapDataManager.get(CARD_NUMBER_KEY).replaceAll("\\s", "");
        cardNumberTextView.append(savedCardDigits.substring(Math.max(0, savedCardDigits.length() - 4)));
        // The edit button fades the form in and the summary out, switching the holder into edit
        // mode.
        editPaymentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppAnalytics.trackSecurePaymentButtonEdit();
                        final int cx = left + right;
                        final int cy = top;
                        final double endRadius = Math.hypot(Math.max(cx, paymentViewWidth - cx), Math.max(cy, paymentViewHeight - cy));
                        paymentCardEdit.setVisibility(View.VISIBLE);
                        paymentCardEdit.setAlpha(0);
                        // A null listener drops the end listener set by cancelEditAnimation, so
                        // that listener cannot hide the form or reset the flag after this fade-in.
                        paymentCardEdit.animate().alpha(1).setListener(null).start();
                        paymentCardReadOnly.animate().alpha(0).setListener(
                                new EndAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        paymentCardReadOnly.setVisibility(View.GONE);
                                    }
                                }
                        ).start();

                        // The flag is set at once, not at the end of the animation, so input
                        // checks made straight after the tap already use the form.
                        isEditingPayment = true;
                    }
                }
        );

        // Cancel returns to the read-only summary; the flag flips back when the fade-out finishes.
        cancelEditPaymentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppAnalytics.trackSecurePaymentButtonCancel();
                        cancelEditAnimation();
                    }
                }
        );
    }



    /**
     * Setup the dynamic wallet button.
     */
    private void showAndroidPay() {
        // Builds the masked wallet request from the current order total and places the wallet
        // button fragment in the layout.
        PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();

        Shipping mSelectedShipping = mListener.getSelectedShipping();
        // With no shipping selected, shipping counts as 0.
        double shippingPrice = mSelectedShipping == null? 0 : mSelectedShipping.getPrice();
        // Free shipping zeroes the price only when it is active and the selected option equals
        // US_UPSMI; any other option keeps its price.
        shippingPrice = FreeShippingManager.isFreeShipping() && Shipping.US_UPSMI.equals(mListener.getSelectedShipping()) ? 0 : shippingPrice;

        // Uses the coupon-discounted total when CouponManager returns one, otherwise the cart
        // total, then adds shipping. For example, a discounted total of 20.00 plus 5.99 shipping
        // gives 25.99 before formatting.
        String totalPrice = ToolString.formatPrice((CouponManager.getOrderTotalDiscounted() != null ? CouponManager.getOrderTotalDiscounted().doubleValue() : printOrderMulti.getTotal()) + shippingPrice);
        mCardView.findViewById(R.id.android_pay_view).setVisibility(View.VISIBLE);
        MaskedWalletRequest.Builder builder = MaskedWalletRequest.newBuilder();
        PaymentMethodTokenizationParameters.Builder paymentMethodBuilder =
                PaymentMethodTokenizationParameters.newBuilder();

        // Request a stripe token (payment gateway tokenization).
        paymentMethodBuilder.setPaymentMethodTokenizationType(1);

        // These gateway parameters tell the wallet which payment processor, key and version to
        // produce a token for.
        paymentMethodBuilder.addParameter("gateway", "stripe");
        paymentMethodBuilder.addParameter("stripe:publishableKey", "YOUR_STRIPE_PUBLISHABLE_KEY");
        paymentMethodBuilder.addParameter("stripe:version", "3.5.0");
        builder.setPaymentMethodTokenizationParameters(paymentMethodBuilder.build());
        // The estimated total is the formatted string computed above, and the currency is fixed to
        // US dollars.
        builder.setEstimatedTotalPrice(totalPrice);
        builder.setCurrencyCode("USD");

        MaskedWalletRequest maskedWalletRequest = builder.build();

        WalletFragmentInitParams.Builder startParamsBuilder =
                WalletFragmentInitParams.newBuilder();
        startParamsBuilder.setMaskedWalletRequest(maskedWalletRequest);
        startParamsBuilder.setMaskedWalletRequestCode(LOAD_MASKED_WALLET_REQUEST_CODE);
        WalletFragmentInitParams startParams = startParamsBuilder.build();
        // The fragment is initialized before the transaction commits. replace swaps out whatever
        // is in the container rather than adding another fragment, so repeated shipping events
        // reuse one slot.
        mSupportWalletFragment.initialize(startParams);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.dynamic_wallet_button_fragment, mSupportWalletFragment);
        transaction.commit();

    }

    /**
     * True only after setAndroidPayToken has stored a token.
     */
    public boolean isAndroidPay() {
        return mToken != null;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Handles checkout UI events on the main thread. Pickup, select and all-free-coupon events
     * hide the card; the shipping event re-checks wallet readiness and shows the card without
     * taking focus; the destroy event calls destroy(). Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("checkout_show_pickup_ui".equals(event)) {
            mCardView.setVisibility(View.GONE);
        } else if ("checkout_show_shipping_ui".equals(event)) {
            updateAndroidPay();
            setVisibleWithoutFocus(mCardView);
        } else if ("checkout_show_select_ui".equals(event)) {
            mCardView.setVisibility(View.GONE);
        } else if ("checkout_coupon_all_free".equals(event)) {
            mCardView.setVisibility(View.GONE);
        } else if ("checkout_ondestroy".equals(event)) {
            destroy();
        }
    }

    /**
     * A blank stored card number means there is no saved card, so the edit form is shown and edit
     * mode is on; otherwise the summary is shown and edit mode is off.
     */
    public void populateCard() {
        // Payment
        if (!ToolString.isBlank(ScrapDataManager.get(CARD_NUMBER_KEY))) {
            setupPaymentReturningUser();
            isEditingPayment = false;
        } else {
            setupPaymentFirstTime();
            isEditingPayment = true;
        }
    }

    /**
     * In edit mode a checked box stores the three fields and an unchecked box stores empty
     * strings, so the next populateCard finds a blank number and opens the form. Outside edit mode
     * the current field texts are stored regardless of the checkbox, and no analytics event is
     * sent.
     */
    public void saveInputs() {
        String cardNumber = cardNumberEditText.getText().toString().trim();
        String cardExpiration = cardExpirationEditText.getText().toString().trim();
        String cardCCV = cardCCVEditText.getText().toString().trim();
        boolean saveCard = saveCardCheckBox.isChecked();

        if (isEditingPayment) {
            if (saveCard) {
                ScrapDataManager.put(CARD_NUMBER_KEY, cardNumber);
                ScrapDataManager.put(CARD_CCV_KEY, cardCCV);
                ScrapDataManager.put(CARD_EXPIRATION_KEY, cardExpiration);
                AppAnalytics.trackSaveCardChecked();
            } else {
                ScrapDataManager.put(CARD_NUMBER_KEY, "");
                ScrapDataManager.put(CARD_CCV_KEY, "");
                ScrapDataManager.put(CARD_EXPIRATION_KEY, "");
                AppAnalytics.trackSaveCardUnchecked();
            }
        } else {
            ScrapDataManager.put(CARD_NUMBER_KEY, cardNumber);
            ScrapDataManager.put(CARD_CCV_KEY, cardCCV);
            ScrapDataManager.put(CARD_EXPIRATION_KEY, cardExpiration);
        }
    }

    /**
     * Stores the wallet token and rewrites the label with setText, replacing any appended digits,
     * to show the token card's last four digits. It then flips to the read-only summary and shows
     * the cancel button.
     */
    public void setAndroidPayToken(Token token, FullWallet fullWallet) {
        mToken = token;
        cardNumberTextView.setText("**** **** **** " + token.getCard().getLast4() + " (Android Pay)");
        cancelEditAnimation();
        paymentCardReadOnly.setVisibility(View.VISIBLE);
        cancelEditPaymentButton.setVisibility(View.VISIBLE);
        final int paymentViewHeight = paymentCardEdit.getHeight();
        final int paymentViewWidth = paymentCardEdit.getWidth();
        final int left = paymentCardEdit.getLeft();
        final int right = paymentCardEdit.getRight();
        final int top = paymentCardEdit.getTop();

        // Once a wallet card is in use, the edit button reopens the wallet's change flow using the
        // transaction ids from fullWallet instead of showing the card form.
        editPaymentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Wallet.Payments.changeMaskedWallet(mGoogleApiClient,
                                fullWallet.getGoogleTransactionId(),
                                fullWallet.getMerchantTransactionId(),
                                LOAD_MASKED_WALLET_REQUEST_CODE);
                    }
                }
        );

        // Cancel only swaps the views back to the summary; it leaves mToken in place.
        cancelEditPaymentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppAnalytics.trackSecurePaymentButtonCancel();
                        cancelEditAnimation();
                    }
                }
        );

    }

    /**
     * Asks Google Play services whether the user can pay with the wallet. On success with true it
     * shows the wallet button; on success with false it hides nothing and only tracks the outcome;
     * on failure it logs the status.
     */
    public void updateAndroidPay() {
        Wallet.Payments.isReadyToPay(mGoogleApiClient)
                .setResultCallback(new ResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(BooleanResult response) {
                        if (response
                                .getStatus()
                                .isSuccess()) {
                            if (response.getValue()) {
                                showAndroidPay();
                                // The preference flag is set before tracking, so each outcome is
                                // sent to analytics at most once per install across sessions.
                                if (!SharedPreferencesManager.getBooleanProperty("has_logged_android_pay", false)) {
                                    SharedPreferencesManager.setBooleanProperty("has_logged_android_pay", true);
                                    CheckoutAnalytics.trackAndroidPay("show_android_pay");
                                }
                            } else {
                                if (!SharedPreferencesManager.getBooleanProperty("has_logged_no_android_pay", false)) {
                                    SharedPreferencesManager.setBooleanProperty("has_logged_no_android_pay", true);
                                    CheckoutAnalytics.trackAndroidPay("hide_android_pay");
                                }
                            }
                        } else {
                            // Error making isReadyToPay call
                            timber.log.Timber.e("isReadyToPay:" + response.getStatus());
                        }
                    }
                });
    }

    /**
     * Uses the Android Pay token if present, otherwise validates the card and requests a Stripe token.
     */
    public void validateCard(final ApiResultCallback<Token> callback, final MaterialDialog dialog) {
        // With a stored wallet token, the method dismisses the dialog and reports success
        // synchronously. Otherwise it reads the form in edit mode, or the stored values in
        // read-only mode.
        try {
            if (mToken != null) {
                dialog.dismiss();
                callback.onSuccess(mToken);
            } else {
                String cardNumber;
                String cardExpiration;
                String cardCCV;

                if (isEditingPayment) {
                    cardNumber = cardNumberEditText.getText().toString().trim();
                    cardExpiration = cardExpirationEditText.getText().toString().trim();
                    cardCCV = cardCCVEditText.getText().toString().trim();
                } else {
                    cardNumber = ScrapDataManager.get(CARD_NUMBER_KEY);
                    cardExpiration = ScrapDataManager.get(CARD_EXPIRATION_KEY);
                    cardCCV = ScrapDataManager.get(CARD_CCV_KEY);
                }
                // Payment
                String[] expiryDate = cardExpiration.split("/");
                // Expiry is read as "month/year". For "04/27" the parts become 4 and 27. Input
                // with no slash, or with a part that is not a number, leaves 0 and 0, which are
                // then passed to the expiry check.
                int expiry1 =  0;
                int expiry2 = 0;
                if (expiryDate.length > 1) {
                    try {
                        expiry1 = Integer.valueOf(expiryDate[0].trim());
                        expiry2 = Integer.valueOf(expiryDate[1].trim());
                    } catch (NumberFormatException e) {
                        expiry1 = 0;
                        expiry2 = 0;
                    }
                }
                // Spaces added by the format watcher are stripped so the Luhn check, the length
                // check and the token all see plain digits.
                String cardDigits = cardNumber.replaceAll("\\s", "");
                CardParams card = new CardParams(cardDigits, expiry1, expiry2, cardCCV);
                CardBrand brand = CardUtils.getPossibleCardBrand(cardDigits);
                // The brand is guessed from the digits, and a number counts as valid only if it
                // passes the Luhn check and has a length allowed for that brand. The same brand
                // decides the allowed CVC.
                boolean validNumber = CardUtils.INSTANCE.isValidLuhnNumber(cardDigits) && brand.isValidCardNumberLength(cardDigits);
                boolean validExpiryDate = DateUtils.isExpiryDataValid(expiry1, expiry2);
                boolean validCVC = brand.isValidCvc(cardCCV);
                //Check cards with stripe = if it's good try payment
                if (validNumber && validExpiryDate && validCVC) {
                    try {
                        Stripe stripe = new Stripe(mCardView.getContext(), "YOUR_STRIPE_PUBLISHABLE_KEY");
                        stripe.createCardToken(card, callback);
                    } catch (Throwable t) {
                        timber.log.Timber.e(ToolException.stack2string(t));
                    }
                } else {
                    // Checks run in the order number, expiry, CVC. Only the first failing field is
                    // reported: it gets a toast, focus, a shake and an analytics event naming its
                    // key.
                    if (!validNumber) {
                        dialog.dismiss();
                        ToastManager.toast("The card number is invalid");
                        cardNumberEditText.requestFocus();
                        ViewUtils.shakeView(cardNumberEditText);
                        AppAnalytics.trackStripeCheckError(CARD_NUMBER_KEY);
                    } else if (!validExpiryDate) {
                        dialog.dismiss();
                        ToastManager.toast("The expiration date is invalid");
                        cardExpirationEditText.requestFocus();
                        ViewUtils.shakeView(cardExpirationEditText);
                        AppAnalytics.trackStripeCheckError(CARD_EXPIRATION_KEY);
                    } else if (!validCVC) {
                        dialog.dismiss();
                        ToastManager.toast("The CVC code that you entered is invalid");
                        cardCCVEditText.requestFocus();
                        ViewUtils.shakeView(cardCCVEditText);
                        AppAnalytics.trackStripeCheckError(CARD_CCV_KEY);
                    } else {
                        dialog.dismiss();
                        ToastManager.toast("The card details that you entered are invalid");
                    }
                }
            }
        } catch (Throwable t) {
            timber.log.Timber.e(ToolException.stack2string(t));
        }
    }

    /**
     * In edit mode, checks the number, then the CCV, then the expiry for blankness, stopping at
     * the first empty one. When all three have text it saves them through saveInputs. Format is
     * not checked here; validateCard does that. In read-only mode it returns true without checks.
     */
    public boolean validateInputs() {
        if (isEditingPayment) {
            if (ToolString.isBlank(cardNumberEditText.getText())) {
                ToastManager.toast("Card number should not be empty");
                cardNumberEditText.requestFocus();
                ViewUtils.shakeView(cardNumberEditText);
                return false;
            } else if (ToolString.isBlank(cardCCVEditText.getText())) {
                ToastManager.toast("CCV should not be empty");
                cardCCVEditText.requestFocus();
                ViewUtils.shakeView(cardCCVEditText);
                return false;
            }  else if (ToolString.isBlank(cardExpirationEditText.getText())) {
                ToastManager.toast("Expiration should not be empty");
                cardExpirationEditText.requestFocus();
                ViewUtils.shakeView(cardExpirationEditText);
                return false;
            }
            saveInputs();
        }
        return true;
    }
}
