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
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.a;
import com.google.android.gms.wallet.k_2;
import com.google.android.gms.wallet.q;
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
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PaymentCardHolder extends CheckoutCardHolder implements
        g_2.b,
        g_2.c_2 {

    public static final String CARD_NUMBER_KEY = "cardNumber";
    public static final String CARD_CCV_KEY = "cardCCV";
    public static final String CARD_EXPIRATION_KEY = "cardExpiration";

    public static final int LOAD_MASKED_WALLET_REQUEST_CODE = 1000;
    public static final int LOAD_FULL_WALLET_REQUEST_CODE = 1001;

    private FragmentManager mFragmentManager;

    private final ViewGroup mCardView;
    private a mSupportWalletFragment;

    private DeliveryModeCardHolder.DeliveryModeListener mListener;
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

    private com.google.android.gms.common.api.g_2 mGoogleApiClient;


    private Token mToken;

    public PaymentCardHolder(final ViewGroup cardView, AbstractActivity mainActivity, g_2 googleApiClient, int currentEnvironement, DeliveryModeCardHolder.DeliveryModeListener listener) {
        super();
        this.mListener = listener;
        mCardView = cardView;

        mFragmentManager = mainActivity.getSupportFragmentManager();
        //forms

        cardNumberEditText = (EditText) mCardView.findViewById(R.id.express_contact_card_number);
        cardExpirationEditText = (EditText) mCardView.findViewById(R.id.express_contact_card_expiration);
        cardCCVEditText = (EditText) mCardView.findViewById(R.id.express_contact_card_ccv);
        saveCardCheckBox = (CheckBox) mCardView.findViewById(R.id.express_contact_save_card);

        cardNumberEditText.addTextChangedListener(new FourDigitCardFormatWatcher());
        cardExpirationEditText.addTextChangedListener(new ExpiryDateFormatWatcher());

        // Set up the dynamic wallet button fragment.
        final WalletFragmentOptions.a walletFragmentOptionsBuilder =
                WalletFragmentOptions.X();
        walletFragmentOptionsBuilder.a(currentEnvironement);
        walletFragmentOptionsBuilder.c(1);
        walletFragmentOptionsBuilder.b(1);

        mSupportWalletFragment = a
                .a(walletFragmentOptionsBuilder.a());

        editPaymentButton = (Button) mCardView.findViewById(R.id.express_contact_edit_payment);
        cancelEditPaymentButton = (Button) mCardView.findViewById(R.id.express_contact_cancel_edit_payment);
        paymentCardReadOnly = mCardView.findViewById(R.id.express_contact_payment_card_read_only);
        paymentCardEdit = mCardView.findViewById(R.id.express_contact_payment_card_edit);
        cardNumberTextView = (TextView) mCardView.findViewById(R.id.express_contact_card_number_label);

        mCardView.findViewById(R.id.imageview_checkout_uscards).setOnClickListener(
                new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cardNumberEditText.requestFocus();
            KeyboardManager.showKeyboard(cardNumberEditText);
        }
    });

        populateCard();
        mGoogleApiClient = googleApiClient;
    }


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
        paymentCardReadOnly.animate().alpha(1).setListener(null).start();
    }

    private void setupPaymentFirstTime() {
        paymentCardEdit.setVisibility(View.VISIBLE);
        paymentCardReadOnly.setVisibility(View.GONE);
        cancelEditPaymentButton.setVisibility(View.GONE);
    }
    private void setupPaymentReturningUser() {
        final int paymentViewHeight = paymentCardEdit.getHeight();
        final int paymentViewWidth = paymentCardEdit.getWidth();
        final int left = paymentCardEdit.getLeft();
        final int right = paymentCardEdit.getRight();
        final int top = paymentCardEdit.getTop();

        paymentCardEdit.setVisibility(View.GONE);
        cardNumberTextView.append(ScrapDataManager.get(CARD_NUMBER_KEY).substring(15));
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
                        paymentCardEdit.animate().alpha(1).setListener(null).start();
                        paymentCardReadOnly.animate().alpha(0).setListener(
                                new EndAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        paymentCardReadOnly.setVisibility(View.GONE);
                                    }
                                }
                        ).start();

                        isEditingPayment = true;
                    }
                }
        );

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
        PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();

        Shipping mSelectedShipping = mListener.getSelectedShipping();
        double shippingPrice = mSelectedShipping == null? 0 : mSelectedShipping.getPrice();
        shippingPrice = FreeShippingManager.isFreeShipping() && Shipping.US_UPSMI.equals(mListener.getSelectedShipping()) ? 0 : shippingPrice;

        String totalPrice = ToolString.formatPrice((CouponManager.getOrderTotalDiscounted() != null ? CouponManager.getOrderTotalDiscounted().doubleValue() : printOrderMulti.getTotal()) + shippingPrice);
        mCardView.findViewById(R.id.android_pay_view).setVisibility(View.VISIBLE);
        MaskedWalletRequest.a builder = MaskedWalletRequest.T();
        k_2.a paymentMethodBuilder =
                k_2.T();

        // Request a stripe token (payment gateway tokenization).
        paymentMethodBuilder.a(1);

        paymentMethodBuilder.a("gateway", "stripe");
        paymentMethodBuilder.a("stripe:publishableKey", "YOUR_STRIPE_PUBLISHABLE_KEY");
        paymentMethodBuilder.a("stripe:version", "3.5.0");
        builder.a(paymentMethodBuilder.a());
        builder.b(totalPrice);
        builder.a("USD");

        MaskedWalletRequest maskedWalletRequest = builder.a();

        WalletFragmentInitParams.a startParamsBuilder =
                WalletFragmentInitParams.X();
        startParamsBuilder.a(maskedWalletRequest);
        startParamsBuilder.a(LOAD_MASKED_WALLET_REQUEST_CODE);
        WalletFragmentInitParams startParams = startParamsBuilder.a();
        mSupportWalletFragment.a(startParams);
        FragmentTransaction transaction = mFragmentManager.a();
        transaction.b(R.id.dynamic_wallet_button_fragment, mSupportWalletFragment);
        transaction.a();

    }

    public boolean isAndroidPay() {
        return mToken != null;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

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

        editPaymentButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        q.d.a(mGoogleApiClient,
                                fullWallet.T(),
                                fullWallet.U(),
                                LOAD_MASKED_WALLET_REQUEST_CODE);
                    }
                }
        );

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

    public void updateAndroidPay() {
        q.d.a(mGoogleApiClient)
                .a(new com.google.android.gms.common.api.o<d_2>() {
                    @Override
                    public void onResult(d_2 response) {
                        if (response
                                .getStatus()
                                .X()) {
                            if (response.a()) {
                                showAndroidPay();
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
    public void validateCard(final TokenCallback callback, final MaterialDialog dialog) {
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
                int expiry1 =  0;
                int expiry2 = 0;
                if (expiryDate.length > 1) {
                    expiry1 = Integer.valueOf(expiryDate[0]);
                    expiry2 = Integer.valueOf(expiryDate[1]);
                }
                Card card = new Card(cardNumber, expiry1, expiry2, cardCCV);
                //Check cards with stripe = if it's good try payment
                if (card.validateCard()) {
                    try {
                        Stripe stripe = new Stripe("YOUR_STRIPE_PUBLISHABLE_KEY");
                        stripe.createToken(card, callback);
                    } catch (Throwable t) {
                        timber.log.Timber.e(ToolException.stack2string(t));
                    }
                } else {
                    if (!card.validateNumber()) {
                        dialog.dismiss();
                        ToastManager.toast("The card number is invalid");
                        cardNumberEditText.requestFocus();
                        ViewUtils.shakeView(cardNumberEditText);
                        AppAnalytics.trackStripeCheckError(CARD_NUMBER_KEY);
                    } else if (!card.validateExpiryDate()) {
                        dialog.dismiss();
                        ToastManager.toast("The expiration date is invalid");
                        cardExpirationEditText.requestFocus();
                        ViewUtils.shakeView(cardExpirationEditText);
                        AppAnalytics.trackStripeCheckError(CARD_EXPIRATION_KEY);
                    } else if (!card.validateCVC()) {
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
