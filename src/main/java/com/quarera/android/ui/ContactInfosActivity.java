/*
 * Collects the buyer's name, email and phone for a print order at the store chosen in MapActivity,
 * then submits the cart as an order. Once the views are bound, the form is prefilled from a saved
 * property map, then from the signed-in user, device accounts and the phone line, and the store
 * address and pickup time are shown. Pressing next runs startOrdering, which checks the boxes in a
 * fixed order, saves them back to the property map and posts the order either at once or after the
 * terms dialog is confirmed. postOrder runs on a background thread, builds the order from the cart
 * and the boxes, clears the cart and opens the order history.
 */
package com.quarera.android.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Orders;
import com.quarera.android.tools.Stores;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.datamodel.PrintOrder.FIELD;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.services.WalgreensService;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
@EActivity
public class ContactInfosActivity extends AbstractActivity {
	private static final Logger LOG = LoggerFactory.getLogger(ContactInfosActivity.class);

	@Override
	protected int getLayoutId() {
		return R.layout.order_contact_infos_activity;
	}

	@Override
	@SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("Checkout");
	}

	@ViewById(R.id.first_name)
	EditText firstNameBox;
	@ViewById(R.id.last_name)
	EditText lastNameBox;
	@ViewById(R.id.email)
	EditText emailBox;
	@ViewById(R.id.phone)
	EditText phoneBox;
	@ViewById(R.id.store_selected_container)
	View storeSelectedContainer;
	@ViewById(R.id.store_selected_info)
	TextView storeSelectedInfo;
	@ViewById(R.id.store_selected_pickup)
	TextView storeSelectedPickup;

	@ViewById(R.id.order_tos)
	TextView orderTos;
	@ViewById(R.id.order_tos_checkbox)
	CheckBox orderTosBox;

	/**
	 * Holds the form values keyed by the FIELD names. It is loaded from the saved property on
	 * first render and replaced with the checked box values before ordering, so the next checkout
	 * starts from them.
	 */
	Map<String, String> scrapData = new HashMap<String, String>();

	@AfterViews
	void afterViews() {
		// The static store chosen in MapActivity is needed by both render methods and by posting,
		// so without one the screen closes instead of rendering.
		if (MapActivity.selectedStore == null) {
			LOG.error("selectedStore should not be null");
			finish();
		} else {
			orderTosBox.setChecked(!Orders.getOrders().isEmpty()); // Pre-check TOS box if there are previous orders

			// The terms text carries HTML links, and the link movement method makes them clickable
			// inside the TextView.
			orderTos.setText(getWalgreensTos());
			orderTos.setMovementMethod(LinkMovementMethod.getInstance());

			renderUserInfo();
			renderSelectedStore();
		}
	}

	/**
	 * Emails ending with any of these domains are first shown and then cleared from the box.
	 * Matching is a suffix test on the lowercased address, so subdomains match too.
	 */
	static final List<String> bannedEmailDomains = Arrays.asList("vendor.example", "appspotmail.com", "test.com",
			"example.com");

	@UiThread
	void renderUserInfo() {
		// The saved map is read only while the in-memory map is empty, so values already held here
		// win over the stored property.
		if (scrapData.isEmpty()) {
			Map<String, String> scrapDataWalgreens = Utils.getMapProperty("scrapDataWalgreens");
			scrapData.putAll(scrapDataWalgreens);
		}

		String userEmail = scrapData.get(FIELD.email.toString());
		String userFirstName = scrapData.get(FIELD.firstName.toString());
		String userLastName = scrapData.get(FIELD.lastName.toString());
		String userPhone = scrapData.get(FIELD.phoneNo.toString());

		// The account fallbacks run only when no email was saved. A guest gets the first device
		// account email and no names. A signed-in user gets the profile email and the user name
		// split at spaces, filling only blank name fields: 'Ann Marie Lee' gives first 'Ann' and
		// last 'Marie Lee'.
		if ((ToolString.isBlank(userEmail))) {
			try {
				if (Users.getUser().isGuest()) { // If guest, we do not populate userFirstName and userLastName
					List<String> emails = Utils.getAccountEmails();
					if (!emails.isEmpty()) {
						userEmail = emails.get(0);
					}
				} else {
					userEmail = Users.getUser().getEmail();

					String userName = Users.getUser().getUserName();

					if (userName != null) {
						String[] split = userName.trim().split(" ");

						if (ToolString.isBlank(userFirstName)) {
							userFirstName = split[0];
						}

						if (ToolString.isBlank(userLastName) && split.length > 1) {
							userLastName = Joiner.on(" ").join(Arrays.asList(split).subList(1, split.length));
						}
					}
				}
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}
		}

		if (ToolString.isBlank(userFirstName) && ToolString.isBlank(userLastName)) {
			String userName = null;
			try {
				if (!Users.getUser().isGuest())
					userName = Users.getUser().getUserName();
				if (ToolString.isBlank(userName) && ToolString.isNotBlank(userEmail)) {
					userName = userEmail.substring(0, userEmail.indexOf('@'));
					userName = userName.replaceAll("\\.", " ");
					userName = WalgreensService.cleanWalgreenName(userName, "");
				}

				if (ToolString.isNotBlank(userName)) {
					String[] split = userName.trim().split(" ");
					userFirstName = WordUtils.capitalize(split[0]);
					if (split.length > 1) {
						userLastName = WordUtils.capitalize(Joiner.on(" ").join(
								Arrays.asList(split).subList(1, split.length)));
					}
				}
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}
		}

		// The phone falls back first to the SIM line number. Failures such as a SecurityException
		// from a missing permission are caught and logged.
		if (ToolString.isBlank(userPhone)) {
			try {
				TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				userPhone = tMgr.getLine1Number();
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}
		}

		// As a second fallback, the name of the first device account of one fixed type is used as
		// the phone.
		if (ToolString.isBlank(userPhone)) {
			try {
				AccountManager am = AccountManager.get(this); // "this" references the current Context
				Account[] accounts = am.getAccounts();
				for (Account ac : accounts) {
					if ("com.whatsapp".equals(ac.type)) {
						userPhone = ac.name;
						break;
					}
				}
			} catch (Throwable e) {
				LOG.error(ToolException.stack2string(e));
			}
		}

		// Drops a leading '1' from numbers longer than nine characters, so '15551234567' becomes
		// '5551234567'.
		if (userPhone != null && userPhone.length() > 9 && userPhone.startsWith("1")) {
			userPhone = userPhone.substring(1);
		}

		LOG.debug("userFirstName:" + userFirstName + ", userLastName:" + userLastName + ", userPhone:" + userPhone
				+ ", userEmail:" + userEmail);

		// A null first name, or one containing 'android' in any letter case, clears both name
		// boxes so neither is prefilled.
		if (userFirstName == null || userFirstName.toLowerCase(Locale.US).contains("android")) {
			firstNameBox.setText(null);
			lastNameBox.setText(null);
		} else {
			firstNameBox.setText(userFirstName);
			lastNameBox.setText(userLastName);
		}

		phoneBox.setText(userPhone);

		// The email is shown only if it passes the validity check, and a banned-domain match then
		// clears it again.
		if (ToolString.isValidEmail(userEmail)) {
			emailBox.setText(userEmail);

			for (String banned : bannedEmailDomains) {
				if (userEmail.toLowerCase(Locale.US).endsWith(banned)) {
					LOG.warn("Cannot use banned email: " + userEmail);
					emailBox.setText(null);
					break;
				}
			}
		}
	}

	@UiThread
	void renderSelectedStore() {
		// Builds two lines: the capitalized street address, then the capitalized city followed by
		// the state and zip as given.
		StringBuffer strb = new StringBuffer();
		strb.append(WordUtils.capitalizeFully(MapActivity.selectedStore.getAddress()) + "\n");
		strb.append(WordUtils.capitalizeFully(MapActivity.selectedStore.getCity()) + ", "
				+ MapActivity.selectedStore.getState() + " " + MapActivity.selectedStore.getZipCode());

		storeSelectedInfo.setText(strb);

		storeSelectedPickup.setText("Estimated Pickup Time: "
				+ MapActivity.selectedStore.getPickupTimeDisplay());
	}

	/**
	 * Time of the last resume, first set when the activity is constructed. Next clicks within 3000
	 * ms of it only show a toast.
	 */
	long lastOnResume = System.currentTimeMillis();

	@Click(R.id.next)
	void onNextClick(View v) {
		Analytics.trackButtonClick(v);

		// Refuses to order right after the screen appears or returns. For example, a click 2 s
		// after resume is refused.
		if (System.currentTimeMillis() - lastOnResume > 3000) {
			startOrdering();
		} else {
			toast("Please take 5 seconds to check your order");
		}
	}

	/**
	 * Shakes a view sideways over 500 ms. The keyframes alternate between minus and plus delta (a
	 * scaled 20) and end back at 0.
	 */
	void animateView(View view) {
		int delta = Utils.getScaledSize(20);
		@SuppressLint("NewApi")
		PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(
				0f, 0), Keyframe.ofFloat(.1f, -delta), Keyframe.ofFloat(.26f, delta), Keyframe.ofFloat(.42f,
				-delta), Keyframe.ofFloat(.58f, delta), Keyframe.ofFloat(.74f, -delta), Keyframe.ofFloat(.9f,
				delta), Keyframe.ofFloat(1f, 0));

		ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(500).start();
	}

	/**
	 * REUSE runs the body directly when the caller is already on the UI thread, so the click
	 * handler calls it synchronously.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void startOrdering() {
		// Checks run in order and stop at the first failure, focusing and shaking that box. All
		// four emptiness checks come before the format checks, so an empty phone is reported
		// before a malformed email.
		if (MapActivity.selectedStore == null) {
			finish();
		} else if (ToolString.isBlank(firstNameBox.getText())) {
			toast("Please enter your First Name");
			firstNameBox.requestFocus();
			animateView(firstNameBox);
		} else if (ToolString.isBlank(lastNameBox.getText())) {
			toast("Please enter your Last Name");
			lastNameBox.requestFocus();
			animateView(lastNameBox);
		} else if (ToolString.isBlank(emailBox.getText())) {
			toast("Please enter your email");
			emailBox.requestFocus();
			animateView(emailBox);
		} else if (ToolString.isBlank(phoneBox.getText())) {
			toast("Please enter your phone number");
			phoneBox.requestFocus();
			animateView(phoneBox);
		} else if (!ToolString.isValidEmail(emailBox.getText().toString())) {
			toast("Please enter a valid email address");
			emailBox.requestFocus();
			animateView(emailBox);
		} else if ((ToolString.cleanPhoneNumber(com.quarera.pixel.tools.Config.getCountry(), phoneBox.getText().toString()) == null)) {
			toast("Please enter a valid phone number");
			phoneBox.requestFocus();
			animateView(phoneBox);
		} else {
			// Only checked, trimmed values are saved to the property map, whether or not the terms
			// are accepted afterwards.
			scrapData.clear();
			scrapData.put(FIELD.firstName.toString(), firstNameBox.getText().toString().trim());
			scrapData.put(FIELD.lastName.toString(), lastNameBox.getText().toString().trim());
			scrapData.put(FIELD.email.toString(), emailBox.getText().toString().trim());
			scrapData.put(FIELD.phoneNo.toString(), phoneBox.getText().toString().trim());
			Utils.setMapProperty("scrapDataWalgreens", scrapData);

			// An unchecked terms box goes through the dialog, and its confirm button posts the
			// order.
			if (orderTosBox.isChecked()) {
				postOrder();
			} else {
				showTosDialog();
			}
		}
	}

	@UiThread
	void showTosDialog() {
		// Skips the dialog when the activity is already closing.
		if (!isFinishing()) {
			SimpleDialog dialog = new SimpleDialog(activity);
			dialog.setText(getWalgreensTos(), true);
			dialog.setConfirmButtonText("I agree");
			dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
				@Override
				public void onConfirm() {
					postOrder();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Set by the first postOrder and never reset, so repeated clicks or confirms submit at most
	 * one order per activity instance.
	 */
	boolean posting = false;

	@Background
	void postOrder() {
		try {
			// The lock makes the check-and-set of posting atomic across background calls.
			synchronized (this) {
				if (!posting) {
					posting = true;

					Stores.addFavoriteStore(MapActivity.selectedStore);

					// Fills the cart's order from the boxes and the selected store. The names are
					// trimmed and the phone is stored in its cleaned form.
					PrintOrderMulti printOrder = Cart.getPrintOrderMulti();
					printOrder.setStatus(ORDER_STATUS.validated_locally);
					printOrder.setDeviceId(Utils.getDeviceId());
					printOrder.setEmail(emailBox.getText().toString());
					printOrder.setDateCreation(new Date());
					printOrder.setFirstName(firstNameBox.getText().toString().trim());
					printOrder.setLastName(lastNameBox.getText().toString().trim());
					printOrder.setPhoneNumber(ToolString.cleanPhoneNumber(com.quarera.pixel.tools.Config.getCountry(), phoneBox.getText().toString()));
					printOrder.setStoreId(MapActivity.selectedStore.getId());
					printOrder.setPromiseTime(MapActivity.selectedStore.getEstimatedPickupTime());

					Orders.submitOrder(printOrder);

					// The order is submitted before the cart is cleared and the activities are
					// closed, so it is built from the cart's full content.
					Cart.clear(); // clear / remove all photos from cart

					finishAllActivities();

					// Records when the last order was placed, in epoch milliseconds.
					Utils.setLongProperty("lastPrintOrderDate", System.currentTimeMillis());

					// Once every activity is finished, the history screen is started from the
					// current activity with the new order's id.
					OrdersHistoryActivity_//
							.intent(getCurrentActivity())//
							.printOrderMultiId(printOrder.getId())//
							.start();
				}
			}
		} catch (Throwable t) {
			// Any failure is only logged. posting stays true, so this instance does not retry.
			LOG.error(ToolException.stack2string(t));
		}
	}

	@Override
	protected void onUserResume(boolean wasPaused) {
		super.onUserResume(wasPaused);
		// Returning from a pause to an empty cart closes checkout, since there is nothing left to
		// order.
		if (wasPaused) {
			if (Cart.getNbSelected() <= 0)
				finish();
		}
		lastOnResume = System.currentTimeMillis();
	}

	@SuppressWarnings("deprecation")
	private Spanned getWalgreensTos() {
		// Fills the acknowledgement string with the terms and privacy page addresses, then parses
		// it as HTML into clickable text.
		return Html.fromHtml(getString(R.string.walgreen_tos_acknowledge, //
				"https://m5.walgreens.com/mweb5/checkout/termsofuse.jsp", //
				"https://m5.walgreens.com/mweb5/checkout/onlineprivacyinfo.jsp"));
	}
}
