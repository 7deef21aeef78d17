/*
 * Runs the shipping-address card of checkout. It finds the card's fields, fills them from values
 * kept in ScrapDataManager and from the QuareraUserManager email, and attaches one TomTom
 * autocomplete adapter to the street and city fields. Choosing a suggestion clears the other
 * address fields and passes the TomTom address to PlaceDataManager. The fields are only filled
 * once the "place_data_manager_getaddress_result" string event arrives on the bus. Other string
 * events show or hide the card or destroy it, and validateInputs, getShippingUserInfo and
 * saveInputs read the current text of each field.
 */
package com.quarera.android.checkout.cardholder;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.checkout.ScrapDataManager;
import com.quarera.android.checkout.Shipping;
import com.quarera.android.checkout.User.QuareraUserManager;
import com.quarera.android.checkout.model.ShippingUserInfo;
import com.quarera.android.checkout.places.Address;
import com.quarera.android.checkout.places.DelayAutoCompleteTextView;
import com.quarera.android.checkout.places.PlaceDataManager;
import com.quarera.android.checkout.tomtom.TomTomAddress;
import com.quarera.android.checkout.tomtom.TomTomAutocompleteAdapter;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.ViewUtils;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.util.Locale;

import timber.log.Timber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor looks up every field by id and fills them at once, so the card layout passed in
 * must contain all seven ids.
 */
public class ShippingUserInfoCardHolder extends CheckoutCardHolder {

    private final ViewGroup mCardView;
    /**
     * Shared by the street and city fields, so the click listener can read the chosen suggestion
     * with getItem(position) whichever dropdown it came from.
     */
    private final TomTomAutocompleteAdapter mAdapter;

    private final EditText nameEditText;
    private final DelayAutoCompleteTextView addressEditText;
    private final EditText address2EditText;
    private final DelayAutoCompleteTextView cityEditText;
    private final EditText postcodeEditText;
    private final EditText stateEditText;
    private final EditText mEmail;

    /**
     * These keys are read in populateCard and written in saveInputs. Renaming one means values
     * stored under the old key are no longer loaded.
     */
    public static final String USER_NAME_KEY = "userName";
    public static final String USER_ADDRESS_KEY = "address";
    public static final String USER_ADDRESS2_KEY = "address2";
    public static final String USER_CITY_KEY = "addressTownOrCity";
    public static final String USER_ZIPCODE_KEY = "postalOrZipCode";
    public static final String USER_STATE_KEY = "state";
    /**
     * Holds the trimmed full-address string that saveInputs writes and isUsedAddress compares
     * against.
     */
    public static final String USER_FULLADDRESS_KEY = "shippingFullAddress";

    public ShippingUserInfoCardHolder(ViewGroup cardView, TomTomAutocompleteAdapter adapter) {
        mCardView = cardView;
        mAdapter = adapter;

        nameEditText = mCardView.findViewById(R.id.express_contact_name);
        addressEditText = mCardView.findViewById(R.id.express_contact_address);
        address2EditText = mCardView.findViewById(R.id.express_contact_address2);
        cityEditText = mCardView.findViewById(R.id.express_contact_city);
        postcodeEditText = mCardView.findViewById(R.id.express_contact_postcode);
        stateEditText = mCardView.findViewById(R.id.express_contact_state);
        mEmail = mCardView.findViewById(R.id.emailautocompleteview_checkout_shippinginfo_email);

        // Must run after every findViewById above, because it sets filters, adapters and text on
        // each field.
        populateCard();
    }

    private void populateCard() {
        // The filters are set before the stored values are loaded below, so those values pass
        // through them too. The state field keeps at most two characters, all in upper case.
        postcodeEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        stateEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(2)});

        addressEditText.setAdapter(mAdapter);
        cityEditText.setAdapter(mAdapter);

        mAdapter.setEditTexts(addressEditText, cityEditText);

        // One listener serves both dropdowns. A pick from either one puts the suggestion's primary
        // text in the street field and clears address2, city, postcode and state. The event
        // handler later refills them from PlaceDataManager.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyboardManager.hideKeyboard(AbstractActivity.getCurrentActivity());

                TomTomAddress tomTomAddress = mAdapter.getItem(position);

                CharSequence address = tomTomAddress.getPrimaryText(null);
                // setTextKeepState replaces the text but keeps the cursor and selection state of
                // the field.
                addressEditText.setTextKeepState(address);
                address2EditText.setText("");
                cityEditText.setText("");
                postcodeEditText.setText("");
                stateEditText.setText("");

                Timber.d("Autocomplete item selected: " + address);

                PlaceDataManager.setAddress(tomTomAddress);

                AppAnalytics.trackAutoAddressSelected();
            }
        };

        addressEditText.setOnItemClickListener(itemClickListener);
        cityEditText.setOnItemClickListener(itemClickListener);

        String userNameInput = ScrapDataManager.get(USER_NAME_KEY);
        // The name is left empty when nothing is stored or when it contains "android" in any case,
        // for example "Android User". Locale.US keeps the lower-casing the same on every device
        // locale.
        if (userNameInput != null && !userNameInput.toLowerCase(Locale.US).contains("android")) {
            nameEditText.setText(ToolString.capitalize(userNameInput));
        } else {
            nameEditText.setText(null);
        }

        addressEditText.setText(ScrapDataManager.get(USER_ADDRESS_KEY));
        address2EditText.setText(ScrapDataManager.get(USER_ADDRESS2_KEY));
        cityEditText.setText(ScrapDataManager.get(USER_CITY_KEY));
        postcodeEditText.setText(ScrapDataManager.get(USER_ZIPCODE_KEY));
        stateEditText.setText(ScrapDataManager.get(USER_STATE_KEY));

        String email = QuareraUserManager.getEmail();
        // The email is only prefilled when it is valid. It is then cleared if its lower-cased form
        // ends with any entry in PickupUserInfoCardHolder.bannedEmailDomains, and the loop stops
        // at the first match.
        if (ToolString.isValidEmail(email)) {
            mEmail.setText(email);

            for (String bannedEmailPattern : PickupUserInfoCardHolder.bannedEmailDomains) {
                if (email.toLowerCase(Locale.US).endsWith(bannedEmailPattern)) {
                    Timber.e("Cannot use banned email: " + email);
                    mEmail.setText(null);
                    break;
                }
            }
        }
    }

    /**
     * Joins the untrimmed fields into lines, and address2 gets its own line only when it is not
     * blank. For example, Ann Lee, 1 Main St, empty address2, Austin, 78701 and TX give "Ann
     * Lee\n1 Main St\nAustin\n78701, TX".
     */
    public String getFullAddress() {
        return
                nameEditText.getText() + "\n" +
                addressEditText.getText() + "\n" +
                address2EditText.getText() + (ToolString.isNotBlank(address2EditText.getText()) ? "\n" : "") +
                cityEditText.getText() + "\n" +
                postcodeEditText.getText() + ", " +
                stateEditText.getText();
    }

    /**
     * Every field is trimmed and paired with shipping.getId(), so shipping must not be null.
     */
    public ShippingUserInfo getShippingUserInfo(Shipping shipping) {
        return new ShippingUserInfo(
                nameEditText.getText().toString().trim(),
                addressEditText.getText().toString().trim(),
                address2EditText.getText().toString().trim(),
                cityEditText.getText().toString().trim(),
                postcodeEditText.getText().toString().trim(),
                stateEditText.getText().toString().trim(),
                mEmail.getText().toString().trim(),
                shipping.getId()
        );
    }

    /**
     * True when the current trimmed fields match the full address stored by saveInputs. Any change
     * to the trimmed text or to the getFullAddress format makes this false.
     */
    public boolean isUsedAddress() {
        // If nothing is stored under the key and get returns null, equals yields false.
        return getTrimmedFullAddress().equals(ScrapDataManager.get(USER_FULLADDRESS_KEY));
    }

    /**
     * Same layout as getFullAddress, but each field is trimmed. The address2 line break still
     * depends on isNotBlank of the untrimmed address2 text.
     */
    private String getTrimmedFullAddress() {
        return
                nameEditText.getText().toString().trim() + "\n" +
                addressEditText.getText().toString().trim() + "\n" +
                address2EditText.getText().toString().trim() + (ToolString.isNotBlank(address2EditText.getText()) ? "\n" : "") +
                cityEditText.getText().toString().trim() + "\n" +
                postcodeEditText.getText().toString().trim() + ", " +
                stateEditText.getText().toString().trim();
    }

    /**
     * MAIN thread mode delivers the event on the main thread, which these view changes need.
     * Strings that match no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventName) {
        // The pickup view and the selection view both hide this card.
        if ("checkout_show_pickup_ui".equals(eventName)) {
            mCardView.setVisibility(View.GONE);
        } else if ("checkout_show_shipping_ui".equals(eventName)) {
            setVisibleWithoutFocus(mCardView);
        } else if ("checkout_show_select_ui".equals(eventName)) {
            mCardView.setVisibility(View.GONE);
        } else if ("place_data_manager_getaddress_result".equals(eventName)) {
            // Sent after PlaceDataManager has an address, in most cases one requested by the
            // autocomplete listener.
            populateAddressFields(PlaceDataManager.getAddress());
        } else if ("place_data_manager_getaddress_error".equals(eventName)) {
            showWrongAddressToast();
        } else if ("checkout_ondestroy".equals(eventName)) {
            destroy();
        }
    }

    /**
     * Each dropdown is dismissed right after its text is set, so suggestions for the new text do
     * not stay open. Address2 is cleared because the resolved address supplies no second line.
     */
    void populateAddressFields(Address address) {
        addressEditText.setTextKeepState(address.getStreet());
        addressEditText.dismissDropDown();
        address2EditText.setText("");
        cityEditText.setText(address.getCity());
        cityEditText.dismissDropDown();
        postcodeEditText.setText(address.getPostCode());
        stateEditText.setText(address.getState());
    }

    /**
     * Fields are stored trimmed. The full address is stored from the trimmed fields, in the
     * getFullAddress format, to match isUsedAddress later.
     */
    public void saveInputs() {
        String name = nameEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();
        String address2 = address2EditText.getText().toString().trim();
        String city = cityEditText.getText().toString().trim();
        String postcode = postcodeEditText.getText().toString().trim();
        String state = stateEditText.getText().toString().trim();
        String email = mEmail.getText().toString().trim();

        ScrapDataManager.put(USER_NAME_KEY, name);
        ScrapDataManager.put(USER_ADDRESS_KEY, address);
        ScrapDataManager.put(USER_ADDRESS2_KEY, address2);
        ScrapDataManager.put(USER_CITY_KEY, city);
        ScrapDataManager.put(USER_ZIPCODE_KEY, postcode);
        ScrapDataManager.put(USER_STATE_KEY, state);
        ScrapDataManager.put(USER_FULLADDRESS_KEY, getTrimmedFullAddress());
        // The email is kept under the PrintOrderMulti email field name rather than a card key, and
        // it is not part of the full address.
        ScrapDataManager.put(PrintOrderMulti.FIELD.email.toString(), email);
    }

    public void setEmail(String email) {
        mEmail.setText(email);
    }

    void showWrongAddressToast() {
        // The rejected street text and its dropdown are cleared before the user is told why.
        addressEditText.setText("");
        addressEditText.dismissDropDown();
        ToastManager.toast("The shipping address must be in the US");
    }

    /**
     * Checks run in a fixed order: name, letters in the name, first and last name, street, city,
     * postcode, state, then email. The first failure shows a toast, focuses and shakes that field,
     * and returns false, so only one error shows at a time.
     */
    public boolean validateInputs() {
        if (ToolString.isBlank(nameEditText.getText())) {
            ToastManager.toast("Name should not be empty");

            nameEditText.requestFocus();

            ViewUtils.shakeView(nameEditText);
            return false;
        } else if (ToolString.isBlank(nameEditText.getText().toString().toLowerCase().replaceAll("[^a-z.]", ""))) {
            ToastManager.toast("Your name must contain letters");

            nameEditText.requestFocus();

            ViewUtils.shakeView(nameEditText);
            return false;
        } else if (nameEditText.getText().toString().split(" ").length < 2) {
            ToastManager.toast("Your name must contain a first name and a last name");

            nameEditText.requestFocus();

            ViewUtils.shakeView(nameEditText);
            return false;
        } else if (ToolString.isBlank(addressEditText.getText())) {
            ToastManager.toast("Address should not be empty");

            addressEditText.requestFocus();

            ViewUtils.shakeView(addressEditText);
            return false;
        } else if (ToolString.isBlank(cityEditText.getText())) {
            ToastManager.toast("City should not be empty");

            cityEditText.requestFocus();

            ViewUtils.shakeView(cityEditText);
            return false;
        } else if (ToolString.isBlank(postcodeEditText.getText())) {
            ToastManager.toast("Postcode should not be empty");

            postcodeEditText.requestFocus();

            ViewUtils.shakeView(postcodeEditText);
            return false;
        } else if (ToolString.isBlank(stateEditText.getText())) {
            ToastManager.toast("State should not be empty");

            stateEditText.requestFocus();

            ViewUtils.shakeView(stateEditText);
            return false;
        } else if (!ToolString.isValidEmail(mEmail.getText().toString())) {
            ToastManager.toast(R.string.contact_info_screen_invalid_email_error_message);

            mEmail.requestFocus();

            ViewUtils.shakeView(mEmail);
            return false;
        }
        return true;
    }
}
