/*
 * Preference screen built from an XML resource, with click handlers for sign-in or sign-out, web
 * pages, the app store, advanced settings, invites and a version dialog. onResume and every
 * shared-preference change call render, which swaps the user section between its guest and
 * signed-in forms. Result codes let the calling activity tell a preference change (206) from a
 * sign-out. The change listener is registered in onCreate and removed in onDestroy, and network
 * syncs and sign-out run on background threads.
 */
package com.quarera.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.FacebookSession;
import com.google.common.collect.Lists;
import com.quarera.Config;
import com.quarera.android.receiver.AlarmBroadcastReceiver;
import com.quarera.android.tools.ActivityResultCodes;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.dialog.SigninDialog;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.common.datamodel.User;
import com.quarera.common.enums.JCLASS;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.lang3.text.WordUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class PreferencesActivity extends AbstractPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final Logger LOG = LoggerFactory.getLogger(PreferencesActivity.class);

	/**
	 * Kept as a field because render removes it from its category for guests and must add the same
	 * instance back after sign-in.
	 */
	private PreferenceScreen userInfo;
	private Preference signIn;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.preferences);

		// Every preference change from here on runs onSharedPreferenceChanged until onDestroy
		// unregisters it.
		Utils.sp.registerOnSharedPreferenceChangeListener(this);

		getActionBar().setTitle(R.string.preferences);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		userInfo = (PreferenceScreen) findPreference("user_info");
		signIn = findPreference("sign_in");
		signIn.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Guest status is read at click time: guests get the sign-in dialog, and everyone
				// else gets a sign-out confirmation.
				if (Users.getUser().isGuest()) {
					SigninDialog dialog = new SigninDialog(PreferencesActivity.this, "preferences");
					dialog.show();
					Analytics.trackClickPreferenceSignin();
				} else {
					confirmSignout();
					Analytics.trackClickPreferenceSignout();
				}
				return true;
			}
		});

		Preference tos = findPreference("tos");
		tos.setOnPreferenceClickListener(new CustomPreferenceClickListener() {
			public boolean onClick(Preference preference) {
				// Both legal pages are built from the configured api.hostname over plain http and
				// open in the in-app web view.
				String url = "http://" + Config.getProperty("api.hostname") + "/android_tos.jsp";
				WebViewActivity_.intent(PreferencesActivity.this).title(getString(R.string.tos)).url(url).start();
				return true;
			}
		});

		Preference privacy = findPreference("privacy");
		privacy.setOnPreferenceClickListener(new CustomPreferenceClickListener() {
			public boolean onClick(Preference preference) {
				String url = "http://" + Config.getProperty("api.hostname") + "/android_privacy.jsp";

				WebViewActivity_.intent(PreferencesActivity.this).title(getString(R.string.privacy)).url(url).start();
				return true;
			}
		});

		Preference rate = findPreference("rate");
		rate.setOnPreferenceClickListener(new CustomPreferenceClickListener() {
			public boolean onClick(Preference preference) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.MARKET_URL)));
				Users.acknowledgeFeature("android_rateApp");
				return true;
			}
		});

		try {
			// Google Play builds get a store-specific summary; any failure here is swallowed and
			// leaves the XML summary.
			rate.setSummary(Config.MARKET_NAME.equals("google") ? R.string.rate_detail_google_play : R.string.rate_detail);
		} catch (Exception e) {
		}

		Preference preferencesAdvanced = findPreference("advancedPreferences");
		preferencesAdvanced.setOnPreferenceClickListener(new CustomPreferenceClickListener() {
			public boolean onClick(Preference preference) {
				PreferencesAdvancedActivity_.intent(PreferencesActivity.this).start();
				return true;
			}
		});

		// The referral code is upper-cased in the US locale, for example "ab12" becomes "AB12";
		// the click listener below is attached whether or not the code exists.
		if (ToolString.isNotBlank(Users.getUser().getReferralCode())) {
			findPreference("invite").setSummary(
					"Invite your friends to download the app with your personal referral coupon: "
							+ Users.getUser().getReferralCode().toUpperCase(Locale.US));
		}

		Preference invite = findPreference("invite");
		invite.setOnPreferenceClickListener(new CustomPreferenceClickListener() {
			public boolean onClick(Preference preference) {
				Utils.inviteFriend(PreferencesActivity.this);
				return true;
			}
		});

		try {
			PreferenceScreen version = (PreferenceScreen) findPreference("version");
			// The summary is name and version, plus a debug marker and host in debug builds, or
			// just the host when it differs from the production host; any exception keeps the XML
			// summary and leaves no click listener.
			String summary = Config.VERSION_NAME + " - " + Config.VERSION;
			if (Config.isDebug()) {
				summary += " - debug - " + Config.HOSTNAME;
			} else if (!"www.app-host.example".equals(Config.HOSTNAME)) {
				summary += " - " + Config.HOSTNAME;
			}
			version.setSummary(summary);

			version.setOnPreferenceClickListener(new CustomPreferenceClickListener() {
				public boolean onClick(Preference preference) {
					showVersionDialog();
					return true;
				}
			});

		} catch (Exception e) {
		}
	}

	/**
	 * Treats the timestamp of the classes.dex entry inside the installed package as the build time
	 * and renders it in a fixed time zone. Any failure, such as a missing entry, silently shows
	 * nothing, and the finally block always closes the zip.
	 */
	private void showVersionDialog() {
		ZipFile zf = null;
		try {
			SimpleDialog dialog = new SimpleDialog(PreferencesActivity.this);
			dialog.setButtonsVisible(false);
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), 0);
			zf = new ZipFile(ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			long time = ze.getTime();
			Date date = new Date(time);
			TimeZone timeZone = TimeZone.getTimeZone("Indian/Antananarivo");
			String city = "Antananarivo";

			SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.US);
			weekdayFormat.setTimeZone(timeZone);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
			monthFormat.setTimeZone(timeZone);
			SimpleDateFormat dayNumberFormat = new SimpleDateFormat("d", Locale.US);
			dayNumberFormat.setTimeZone(timeZone);
			SimpleDateFormat hourFormat2 = new SimpleDateFormat("H", Locale.US);
			hourFormat2.setTimeZone(timeZone);
			// The 24-hour value picks the period of day, while the 12-hour "h" format appears in
			// the displayed text.
			int daynb = Integer.valueOf(dayNumberFormat.format(date));
			int hours = Integer.valueOf(hourFormat2.format(date));
			SimpleDateFormat hourFormat = new SimpleDateFormat("h", Locale.US);
			hourFormat.setTimeZone(timeZone);
			SimpleDateFormat minuteFormat = new SimpleDateFormat(getString(R.string.minute_date_format), Locale.US);
			minuteFormat.setTimeZone(timeZone);

			// The text has two paragraphs: weekday with its period of day, then day with ordinal
			// suffix, month, hour, minute and city.
			String title = getString(
					R.string.crafted_app_time_and_weekday_period,
					WordUtils.capitalize(weekdayFormat.format(date).toLowerCase(Locale.US)), getPeriod(hours))
					+ "\n\n"
					+ getString(R.string.crafted_app_precise_time_and_dom_month_hour_minute_city,
							getDayOfMonthWithSuffix(daynb), monthFormat.format(date), hourFormat.format(date),
							minuteFormat.format(date), city);

			dialog.setText(title);
			dialog.show();
		} catch (Exception e) {
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (Exception e1) {
				}
			}
		}

	}

	/**
	 * Hours 0–5 and 23 map to night, 6–12 to morning, 13–18 to afternoon and 19–22 to evening; for
	 * example, 12 gives morning.
	 */
	private String getPeriod(int hour) {
		if (hour <= 5) {
			return getString(R.string.night);
		} else if (hour <= 12) {
			return getString(R.string.morning);
		} else if (hour <= 18) {
			return getString(R.string.afternoon);
		} else if (hour <= 22) {
			return getString(R.string.evening);
		} else {
			return getString(R.string.night);
		}
	}

	private String getDayOfMonthWithSuffix(int i) {
		// 11 to 13 are checked before the last digit so they get "th"; otherwise 21 gives "st", 22
		// "nd", 23 "rd" and 24 "th".
		if (i >= 11 && i <= 13) {
			return getString(R.string.dom_th_and_dom, i);
		}
		switch (i % 10) {
		case 1:
			return getString(R.string.dom_st_and_dom, i);
		case 2:
			return getString(R.string.dom_nd_and_dom, i);
		case 3:
			return getString(R.string.dom_rd_and_dom, i);
		default:
			return getString(R.string.dom_th_and_dom, i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-renders on return so a sign-in completed in the dialog or elsewhere shows up.
		render();
	}

	@UiThread
	void render() {
		User user = Users.getUser();

		PreferenceCategory mCategoryUser = (PreferenceCategory) findPreference("category_user");
		if (user.isGuest()) {
			signIn.setTitle(R.string.sign_in);
			userInfo.setTitle(R.string.not_logged_in);
			userInfo.setSummary("");
			mCategoryUser.removePreference(userInfo);
		} else {
			signIn.setTitle(R.string.sign_out);
			userInfo.setTitle(getString(R.string.logged_in_as, user.getUserName()));
			userInfo.setSummary(user.getEmail());
			mCategoryUser.addPreference(userInfo);
		}
	}

	private void confirmSignout() {
		SimpleDialog confirmDialog = new SimpleDialog(PreferencesActivity.this);
		confirmDialog.setText(getString(R.string.do_you_confirm_signing_out));

		confirmDialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// The result is set before the background sign-out starts, so the caller receives
				// the sign-out code whenever this screen finishes.
				setResult(ActivityResultCodes.RESULT_ON_SIGNOUT);
				Analytics.trackPreferenceSignoutOk();
				signOut();
			}
		});

		confirmDialog.setCancelButtonText(getString(R.string.no));
		confirmDialog.setConfirmButtonText(getString(R.string.yes));
		confirmDialog.show();
	}

	/**
	 * Static and asynchronous: it clears the Facebook session, then the current user, then
	 * application data. A throwable at any step is logged, and the remaining steps are skipped.
	 */
	public static void signOut() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FacebookSession.signOut();
					Users.clearCurrentUser(true);
					Utils.clearApplicationData(true);
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sp, String key) {
		// Each change is tracked with its new value, then re-rendered. Result 206 tells the caller
		// that preferences changed, and only the printNotification key also re-initialises the
		// alarm.
		Analytics.trackPreferenceChange(key, sp.getAll().get(key));
		render();
		setResult(206);
		if ("printNotification".equals(key)) {
			AlarmBroadcastReceiver.initAlarm();
		}
	}

	@Background
	void syncPref(User sender, String pref) {

		if (!sender.isGuest()) {
			Action.TYPE a;
			if (sender.isAllowedFeature(pref))
				a = Action.TYPE.ADD;
			else
				a = Action.TYPE.REMOVE;

			Action featureAction = new Action(a, pref, User.class, User.FIELD.features, sender.getId());
			RPC.getRpcService().doActions(JCLASS.User, Lists.newArrayList(featureAction));
		}
	}

	@Background
	void syncFeedNotificationPref() {
		AndroidDevice androidDevice = Utils.createAndroidDevice();
		RPC.getRpcService().registerDevice(Utils.getUserId(), androidDevice);
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registration in onCreate so the shared preferences stop calling back into a
		// destroyed activity.
		Utils.sp.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the screen; other items return false so default menu handling
		// continues.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}

	@UiThread
	void toast(String t) {
		Toast.makeText(this, t, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every click is logged with the preference key before the subclass runs. onPreferenceClick is
	 * final so the logging cannot be bypassed, and the onClick return value says whether the click
	 * was handled.
	 */
	private abstract class CustomPreferenceClickListener implements Preference.OnPreferenceClickListener {
		@Override
		public final boolean onPreferenceClick(Preference preference) {
			Analytics.trackPreferenceClick(preference.getKey());
			return onClick(preference);
		}

		public abstract boolean onClick(Preference preference);
	}
}
