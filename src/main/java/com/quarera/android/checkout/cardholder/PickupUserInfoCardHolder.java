/*
 * Manages the pickup contact form: first name, last name, phone and email. The constructor
 * prefills the fields from the stored user profile, dropping a leading "1" on long phone numbers,
 * names containing "android", and emails on listed domains. Event-bus strings show the card in
 * pickup mode and hide it in shipping or select mode. validateInputs checks the fields in a fixed
 * order and stops at the first failure with a toast, focus and a shake. Only a fully valid form is
 * written to ScrapDataManager. getPickupUserInfo reads the current field values without validating
 * them.
 */
package com.quarera.android.checkout.cardholder;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarera.android.checkout.ScrapDataManager;
import com.quarera.android.checkout.User.QuareraUserManager;
import com.quarera.android.checkout.model.PickupUserInfo;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.ViewUtils;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PickupUserInfoCardHolder extends CheckoutCardHolder {
    private final ViewGroup mCardView;
    private final EditText mFirstName;
    private final EditText mLastName;
    private final EditText mPhoneNumber;
    private final EditText mEmail;
    final static List<String> bannedEmailDomains = Arrays.asList(
            "printmaker.example",
            "appspotmail.com",
            "test.com",
            "example.com"
    );
    
    public PickupUserInfoCardHolder(ViewGroup layoutContainer) {
        mCardView = layoutContainer;

        mFirstName = mCardView.findViewById(R.id.edittext_checkout_pickupuserinfo_firstname);
        mLastName = mCardView.findViewById(R.id.edittext_checkout_pickupuserinfo_lastname);
        mPhoneNumber = mCardView.findViewById(R.id.edittext_checkout_pickupuserinfo_phone);
        // The formatter inserts separators as the user types; getPhoneNumber strips them again.
        mPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mEmail = mCardView.findViewById(R.id.emailautocompleteview_checkout_pickupuserinfo_email);

        populateCard();
    }

    private String getPhoneNumber() {
        // Keeps digits only: "(555) 123-4567" becomes "5551234567".
        return mPhoneNumber.getText().toString().trim().replaceAll("[^\\d]","");
    }

    private void populateCard() {
        String userEmail = QuareraUserManager.getEmail();
        String userFirstName = QuareraUserManager.getFirstName();
        String userLastName = QuareraUserManager.getLastName();
        String userPhone = QuareraUserManager.getPhoneNumber();

        // The length check runs on the raw stored string: "15551234567" becomes "5551234567",
        // while "1555123" is kept as it is.
        if(userPhone != null && userPhone.length() > 9 && userPhone.startsWith("1")) {
            userPhone = userPhone.substring(1);
        }
        Timber.d("userFirstName:"+userFirstName+", userLastName:"+userLastName+", userPhone:"+userPhone+", userEmail:"+userEmail);

        // A first name containing "android" in any case clears both name fields; the last name is
        // filled only when the first name passes.
        if(userFirstName != null && !userFirstName.toLowerCase(Locale.US).contains("android")) {
            mFirstName.setText(userFirstName);
            mLastName.setText(userLastName);
        } else {
            mFirstName.setText(null);
            mLastName.setText(null);
        }
        // The phone number is set even when null.
        mPhoneNumber.setText(userPhone);

        // An invalid email stops prefilling here, leaving the email field untouched.
        if (!ToolString.isValidEmail(userEmail))
            return;

        mEmail.setText(userEmail);

        // Clear banned emails
        for (String bannedDomain : bannedEmailDomains) {
            if (userEmail.toLowerCase(Locale.US).endsWith(bannedDomain)) {
                Timber.w("Cannot use banned email: " + userEmail);
                mEmail.setText(null);
                break;
            }
        }
    }

    
    private void saveInputs() {
        ScrapDataManager.put(PrintOrderMulti.FIELD.firstName.toString(), mFirstName.getText().toString().trim());
        ScrapDataManager.put(PrintOrderMulti.FIELD.lastName.toString(), mLastName.getText().toString().trim());
        ScrapDataManager.put(PrintOrderMulti.FIELD.email.toString(), mEmail.getText().toString().trim());
        ScrapDataManager.put(PrintOrderMulti.FIELD.phoneNumber.toString(), getPhoneNumber());
    }

    /**
     * Does no validation; callers needing checked values should call validateInputs first.
     */
    public PickupUserInfo getPickupUserInfo() {
        return new PickupUserInfo(mFirstName.getText().toString().trim(), mLastName.getText().toString().trim(),
                getPhoneNumber(), mEmail.getText().toString().trim());
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String args) {
        if("checkout_show_pickup_ui".equals(args)) {
            setVisibleWithoutFocus(mCardView);
        } else if("checkout_show_shipping_ui".equals(args)) {
            mCardView.setVisibility(View.GONE);
        } else if("checkout_show_select_ui".equals(args)) {
            mCardView.setVisibility(View.GONE);
        } else if("checkout_ondestroy".equals(args)) {
            destroy();
        }
    }
    
    public void setEmail(String email) {
        mEmail.setText(email);
    }
    
    /**
     * Blank checks for first name, last name, email and phone run before the email-format and
     * phone-validity checks, so an empty field is reported as missing rather than invalid.
     */
    public boolean validateInputs() {
        if(ToolString.isBlank(mFirstName.getText())) {
            ToastManager.toast(R.string.contact_info_screen_first_name_error_message);
            mFirstName.requestFocus();
            ViewUtils.shakeView(mFirstName);
            return false;
        }
        if(ToolString.isBlank(mLastName.getText())) {
            ToastManager.toast(R.string.contact_info_screen_last_name_error_message);
            mLastName.requestFocus();
            ViewUtils.shakeView(mLastName);
            return false;
        }
        if(ToolString.isBlank(mEmail.getText())) {
            ToastManager.toast(R.string.contact_info_screen_email_missing_error_message);
            mEmail.requestFocus();
            ViewUtils.shakeView(mEmail);
            return false;
        }
        String phoneNumber = getPhoneNumber();
        if(ToolString.isBlank(phoneNumber)) {
            ToastManager.toast(R.string.contact_info_screen_phone_missing_error_message);
            mPhoneNumber.requestFocus();
            ViewUtils.shakeView(mPhoneNumber);
            return false;
        }
        if (!ToolString.isValidEmail(mEmail.getText().toString())) {
            ToastManager.toast(R.string.contact_info_screen_invalid_email_error_message);
            mEmail.requestFocus();
            ViewUtils.shakeView(mEmail);
            return false;
        }
        // Phone validity depends on the configured country; a null result from cleanPhoneNumber
        // means the digits are rejected.
        if (ToolString.cleanPhoneNumber(Config.getCountry(), phoneNumber)==null) {
            ToastManager.toast(R.string.contact_info_screen_invalid_phone_error_message);
            mPhoneNumber.requestFocus();
            ViewUtils.shakeView(mPhoneNumber);
            return false;
        }
        
        // Inputs are stored only after every check has passed.
        saveInputs();
        
        return true;
    }
    
}
