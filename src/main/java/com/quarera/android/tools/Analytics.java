/*
 * Records app events under path-like page names, sends them to Google Analytics and Intercom, and
 * keeps a per-user log queue for batched upload. Every public tracking method builds a page string
 * and hands it to push, which does the tracker and Intercom work on BackgroundExecutor and, unless
 * told otherwise, also queues a UserLog on the caller's thread. init must run first: its
 * background task creates the tracker and the Intercom client, and push copes with an uncreated
 * tracker by catching the NullPointerException and retrying. Intercom events are buffered until
 * trackSessionStart's session begins, then replayed and sent directly. flush dispatches tracker
 * data, and getBatchUserlogs drains the queued logs.
 */
package com.quarera.android.tools;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.datamodel.UserLog;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;

import intercom.intercomsdk.Intercom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Analytics {

	/**
	 * Created lazily by init's background task and null until then; push depends on the resulting
	 * NullPointerException to trigger its retry.
	 */
	private static GoogleAnalyticsTracker tracker;
	/**
	 * Code of the session currently started on the tracker, compared on each init so an unchanged
	 * code does not start a new session.
	 */
	private static String trackerCode;
	/**
	 * Pending user logs, added from caller threads by sendLog and drained all at once by
	 * getBatchUserlogs.
	 */
	private final static List<UserLog> userlogs = Collections.synchronizedList(new ArrayList<UserLog>());

	/**
	 * Non-null from the moment Intercom is created until its session begins successfully; holds
	 * page names to replay then, and is guarded by the Analytics class lock.
	 */
	private static List<String> intercomBuffer;
	private static Intercom intercom;

	private static final Logger LOG = LoggerFactory.getLogger(Analytics.class);

	public static void init() {
		init(false);
	}

	/**
	 * With reload, clearing tracker and code makes the next background run fetch the tracker again
	 * and always start a new session.
	 */
	static void init(boolean reload) {
		if (reload) {
			tracker = null;
			trackerCode = null;
		}

		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {

				try {
					// Serialises concurrent init tasks so two of them cannot both create the
					// tracker or start sessions in an interleaved way.
					synchronized (LOG) {
						String code;
						if(Utils.isAnalyticsEnabled()) {
							code = Config.getProperty("analytics.code");
						} else {
							// When analytics is disabled, a fixed code is used instead of the
							// configured one, so the tracker is still created and push keeps
							// working.
							code = "UA-00000000-0";
						}
						if (tracker == null) {
							tracker = GoogleAnalyticsTracker.getInstance();
						}
						if (!code.equals(trackerCode)) {
							trackerCode = code;
							tracker.startNewSession(trackerCode, Quarera.getAppContext());
						}
					}
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}

				try {
					// The client and its buffer are created together and only once, so pushes from
					// this point on are buffered until trackSessionStart's session begins.
					if (intercom == null) {
						intercom = new Intercom();
						intercom.setApiKey("INTERCOM_API_KEY",
								"INTERCOM_APP_ID",
								Quarera.getAppContext());
						intercomBuffer = new ArrayList<String>();

					}
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}

			}
		});
	}

	private static void push(final String page) {
		push(page, true);
	}

	/**
	 * Tracker and Intercom calls run on the background executor, while the optional user log is
	 * queued right away on the caller's thread, so it does not wait for the push.
	 */
	private static void push(final String page, final boolean userlog) {

		BackgroundExecutor.execute(
				new Runnable() {

					@Override
					public void run() {

						try {
							LOG.info(page);
							tracker.setCustomVar(1, "appVersion", Config.FULL_VERSION_NAME);
							tracker.trackPageView(page);

							// Same lock as trackSessionStart's completion handler, so each page is
							// either buffered before the replay or logged directly after the
							// buffer is cleared, never lost between the two.
							synchronized (Analytics.class) {
								if (intercomBuffer != null) {
									intercomBuffer.add(page);
								} else if (intercom != null) {
									intercom.logEvent(page);
								}
							}

						} catch (NullPointerException e) {
							if (tracker == null) {
								init();
							}

							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
							}
							LOG.debug("retrying pushing " + page);
							push(page, false);
						} catch (Throwable e) {
							LOG.error(ToolException.stack2string(e));
						}

					}

				});

		if (userlog) {
			sendLog(page);
		}

	}

	private static void sendLog(final String log) {
		sendLog(log, true);
	}

	/**
	 * With report false, failures such as a missing current user are dropped silently instead of
	 * being logged.
	 */
	static void sendLog(final String log, boolean report) {
		try {
			UserLog userlog = new UserLog(Users.getUser().getId(), log);
			userlogs.add(userlog);
		} catch (Throwable e) {
			if (report) {
				LOG.error(ToolException.stack2string(e));
			}
		}
	}

	public static void flush() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The echo call is made only when user logs are pending; the tracker dispatch
					// is skipped until init has created it.
					if (!userlogs.isEmpty()) {
						RPC.getRpcService().echo("userlogs");
					}
					if (tracker != null) {
						tracker.dispatch();
					}
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}
			}

		});

	}

	/**
	 * Copying and clearing under the list's own lock, which the synchronized list also takes for
	 * add, means no log added between the copy and the clear is lost. Returns null rather than an
	 * empty list when nothing is queued.
	 */
	static List<UserLog> getBatchUserlogs() {
		final List<UserLog> tune;
		if (!userlogs.isEmpty()) {
			synchronized (userlogs) {
				tune = new ArrayList<UserLog>(userlogs);
				userlogs.clear();
			}
		} else {
			tune = null;
		}
		return tune;
	}

	private static String getCurrentActivityName() {
		return getCurrentActivityName(true);
	}

	/**
	 * Yields an empty string when no activity is current, so the page then ends with "from_".
	 */
	private static String getCurrentActivityName(boolean report) {
		AbstractActivity activity = AbstractActivity.getCurrentActivity();
		return activity == null ? "" : activity.getClass().getSimpleName();
	}

	/**
	 * The analytics page omits the ids, while the user log carries both, e.g.
	 * "/user/signup/42_to_77" for userid 42 and current user 77.
	 */
	static void trackUserSignUp(String userid) {
		push("/user/signup", false);
		sendLog("/user/signup/" + userid + "_to_" + Users.getUser().getId());
	}

	static void trackUserSignIn(String userid) {
		push("/user/signin", false);
		sendLog("/user/signin/" + userid + "_to_" + Users.getUser().getId());
	}


	static void trackUserRefresh() {
		push("/user/refresh", true);
	}

	static void trackUserSignout(boolean auto) {
		push("/user/signout/" + (auto ? "auto" : "manual"), true);
	}

	public static void trackInstallNew() {
		push("/install/new_install/" + Config.FULL_VERSION_NAME, true);
	}

	public static void trackInstallUpgrade(int oldVersion) {
		push("/install/upgrade/from_" + oldVersion + "_to_" + Config.VERSION, true);
	}

	public static void trackUserAccountAdded(APP app) {
		push("/accounts/" + app + "/add_ok", true);
	}

	public static void trackUserAccountRefreshed(APP app) {
		push("/accounts/" + app + "/add_ok_refresh", true);
	}

	public static void trackUserAccountAddFinished(APP app, String activity, String error, int load) {
		push("/accounts/" + app + "/state/" + activity + "_" + error + "_" + load, true);
	}

	public static void trackUserAccountAddAnomaly(APP app, String activity, String error, int load) {
		push("/accounts/" + app + "/dialog/" + activity + "_" + error + "_" + load, true);
	}

	public static void trackStartAddAccount(APP app) {
		push("/accounts/" + app + "/add_start", true);
	}

	public static void trackRemoveAccount(UserAccount account) {
		push("/accounts/" + account.getApp() + "/remove", true);
	}

	public static void trackWebAuthLoginPassStart(APP app) {
		push("/accounts/" + app + "/add_login_pass", true);
	}

	public static void trackWebAuthAutoRetry(APP app, String activity, String error, int load) {
		push("/accounts/" + app + "/retry_auto/" + activity + "_" + error + "_" + load, true);
	}

	public static void trackWebAuthManualRetry(APP app, String activity, String error, int load) {
		push("/accounts/" + app + "/retry_manual/" + activity + "_" + error + "_" + load, true);
	}

	public static void trackWebAuthCancel(APP app) {
		push("/accounts/" + app + "/add_cancel", true);
	}

	public static void trackWebAuthCancelReason(APP app, String activity, String reason) {
		push("/accounts/" + app + "/add_cancel_reason/" + activity + "/" + reason, true);
	}

	public static void trackWebAuthCancelAskReason(APP app, String activity) {
		push("/accounts/" + app + "/add_cancel_ask_reason/" + activity, true);
	}

	public static void trackCacheCleared() {
		push("/preferences/advanced/clear_cache_ok");
	}

	public static void trackCacheClear() {
		push("/preferences/advanced/clear_cache");
	}

	public static void trackChangeCacheSizeOk(long size) {
		push("/preferences/advanced/cache_size_update/" + size);
	}

	public static void trackChangeCacheSize() {
		push("/preferences/advanced/cache_size");
	}

	public static void trackNavigationOpen(AbstractActivity activity) {
		push("/" + activity.getClass().getSimpleName());
	}

	public static void trackMainMenuBack() {
		push("/ui/option_menu/click_home_back/from_" + getCurrentActivityName());
	}

	/**
	 * Items with a resource id are named by their entry name; items with id 0 fall back to their
	 * title text.
	 */
	public static void trackMenuClick(MenuItem mi) {

		String item = "";

		if (mi.getItemId() != 0) {
			item = Quarera.getAppContext().getResources().getResourceEntryName(mi.getItemId());
		} else {
			item = String.valueOf(mi.getTitle());
		}

		push("/ui/option_menu/click_" + item + "/from_" + getCurrentActivityName());
	}

	static void trackRatingDialogOk(String hint, String title) {
		push("/" + hint + "/ok/from_" + getCurrentActivityName() + "/" + title);
	}

	static void trackRatingDialogCancel(String hint, String title) {
		push("/" + hint + "/cancel/from_" + getCurrentActivityName() + "/" + title);
	}

	static void trackDialogShow(String hint, String title) {
		push("/" + hint + "/show/from_" + getCurrentActivityName() + "/" + title);
	}

	static void trackEmailDialogOk() {
		push("/dialog/ask_email/ok/from_" + getCurrentActivityName());
	}

	static void trackEmailDialogCancel() {
		push("/dialog/ask_email/cancel/from_" + getCurrentActivityName());
	}

	static void trackEmailDialogShow() {
		push("/dialog/ask_email/show/from_" + getCurrentActivityName());
	}

	public static void trackOpenAlbumPhotos(String type) {
		push("/albums/open_photos/" + type);
	}

	public static void trackClickPreferenceSignin() {
		push("/preferences/signin");
	}

	public static void trackClickPreferenceSignout() {
		push("/preferences/signout");
	}

	public static void trackPreferenceClick(String hint) {
		push("/ui/preferences/click_" + hint);
	}

	public static void trackPreferenceSignoutOk() {
		push("/preferences/signout_ok");
	}

	/**
	 * Boolean changes are tracked only when switched off, as ".../cancel"; true pushes nothing.
	 * Any other value is appended as text, e.g. key "size" with 50 gives "/preferences/size/50".
	 */
	public static void trackPreferenceChange(String key, Object newValue) {
		if (newValue instanceof Boolean) {
			if (Boolean.FALSE.equals(newValue)) {
				push("/preferences/" + key + "/cancel");
			}
		} else {
			push("/preferences/" + key + "/" + newValue);
		}
	}

	public static void trackShowSigninDialog(String step) {
		push("/dialog/signin_show/from_" + getCurrentActivityName() + "/" + step, true);
	}

	public static void trackSigninDialogLoaded(int emails, int accounts) {
		push("/dialog/signin/nb_accounts_" + emails + "_" + accounts, true);
	}

	public static void trackClickSigninWithGoogleAccount(String source) {
		push("/dialog/signin_google_account/from_" + getCurrentActivityName() + "/" + source, true);
	}

	public static void trackSigninWithGoogleOk() {
		push("/dialog/signin_" + APP.GOOGLE + "/OK", true);
	}

	public static void trackSigninWithCustomEmail(String source) {
		push("/dialog/signin_custom_email/from_" + getCurrentActivityName() + "/" + source, true);
	}

	public static void trackSigninDialogCancel(String step) {
		push("/dialog/signin_cancel/from_" + getCurrentActivityName() + "/" + step, true);
	}

	public static void trackSigninDialogOk(String step) {
		push("/dialog/signin_ok/from_" + getCurrentActivityName() + "/" + step, true);
	}

	public static void trackRefreshManual(String name) {
		push("/refresh/" + name + "/manual");
	}

	static String getCallingActivityName(Activity activity) {
		String name = null;

		if (name == null) {
			name = activity.getClass().getSimpleName();
		}

		return name.replaceAll("__", "_");
	}

	/**
	 * As with the other notification methods, the analytics page leaves out the image type, which
	 * appears only in the user log.
	 */
	static void trackNotificationShowFail(String notification, String img_type) {
		push("/notifications/fail_show_" + notification, false);
		sendLog("/notifications/fail_show_" + notification + "/" + img_type);
	}

	static void trackNotificationShow(String notification, String img_type) {
		push("/notifications/show_" + notification, false);
		sendLog("/notifications/show_" + notification + "/" + img_type);
	}

	public static void trackNotificationOpen(String notification, String img_type) {
		push("/notifications/open_" + notification, false);
		sendLog("/notifications/open_" + notification + "/" + img_type);
	}

	public static void trackNotificationOpenFail(String notification, String img_type) {
		push("/notifications/fail_open_" + notification, false);
		sendLog("/notifications/fail_open_" + notification + "/" + img_type);
	}

	public static void trackNotificationDelete(String notification, String img_type) {
		push("/notifications/delete_" + notification, false);
		sendLog("/notifications/delete_" + notification + "/" + img_type);
	}

	public static void trackGcmReceived(String id) {
		sendLog("/gcm/received/" + id);
	}

	/**
	 * Duration is bucketed: up to 30 gives "30_sec", 31 to 60 gives "1_min", above that whole
	 * minutes by integer division, e.g. 150 gives 150/60 = 2, so "2_min".
	 */
	public static void trackSessionStop(int activities, int duration) {

		String function = null;
		if (duration <= 30) {
			function = "30_sec";
		} else {
			if (duration <= 60) {
				function = "1_min";
			} else {
				function = (duration / 60) + "_min";
			}
		}

		push("/session/" + function + "/" + activities + "_activities", true);

		// Ending the Intercom session runs on the background executor; failures, including a
		// client not yet created, are only logged.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					intercom.endSession();
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}
			}
		});
	}

	public static void trackBackButtonPressed() {
		push("/ui/click_back_button");
	}

	/**
	 * Views with id 0 are reported as "unknown"; others use their resource entry name.
	 */
	public static void trackButtonClick(View v) {
		String name = "unknown";

		int id = v.getId();
		if (id != 0) {
			name = Quarera.getAppContext().getResources().getResourceEntryName(id);
		}

		push("/ui/click_" + name + "/from_" + getCurrentActivityName());
	}

	public static void trackContactClick(Activity a, String type, APP app) {
		push("/ui/" + a.getClass().getSimpleName() + "/click/" + type + "/" + app);
	}


	public static void trackConnectWithFbOrGoogleClick() {
		push("/ui/" + getCurrentActivityName() + "/click_connect_with_fb_or_gogole");
	}

	public static void trackReferrer(String r) {
		push("/referrer/" + r, false);
	}

	public static void trackPopupMessageShow(String id) {
		push("/engagement_popup/show/" + id + "/from_" + getCurrentActivityName());
	}

	public static void trackPopupMessageClick(String id) {
		push("/engagement_popup/click/" + id + "/from_" + getCurrentActivityName());
	}

	public static void trackPopupMessageOk(String id) {
		push("/engagement_popup/ok/" + id + "/from_" + getCurrentActivityName());
	}

	public static void trackPopupMessageCancel(String id) {
		push("/engagement_popup/cancel/" + id + "/from_" + getCurrentActivityName());
	}

	public static void trackUXPopupOk(int rating) {
		push("/ux_popup/ok/" + rating);
	}

	public static void trackUXPopupShow() {
		push("/ux_popup/show");
	}

	public static void trackUXPopupShowIcon() {
		push("/ux_popup/showicon");
	}

	/**
	 * Runs Intercom setup on the caller's thread and may block it: it picks the user's email, or
	 * else the first account email, then waits for init's client before beginning the session.
	 */
	public static void trackSessionStart() {

		push("/session/start");
		try {
			String email = Users.getUser().getEmail();
			if (email == null) {
				email = Utils.getAccountEmails().get(0);
			}

			// Polls at most ten times, one second apart, for init's background task to create the
			// client.
			if (intercom == null) {
				int attempt = 0;
				while (intercom == null && attempt < 10) {
					Thread.sleep(1000);
					LOG.debug("waiting for intercom:" + attempt);
					attempt++;
				}
			}


			// On success the buffered pages are replayed in order and the buffer is dropped, which
			// makes push send later pages straight to Intercom; on error the buffer is kept.
			intercom.beginSessionWithEmail(email, Quarera.getAppContext(), new Intercom.IntercomEventListener() {

				@Override
				public void onComplete(String error) {
					try {
						if (error != null) {
							LOG.error("Intercom: " + error);
						} else {
							LOG.debug("Intercom started");
							synchronized (Analytics.class) {
								if(intercomBuffer != null){
									for (String page : intercomBuffer) {
										intercom.logEvent(page);
									}
								}
								intercomBuffer = null;
							}
						}
					} catch (Throwable e) {
						LOG.error(ToolException.stack2string(e));
					}

				}

			});
		} catch (Exception e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	/**
	 * Everything, including the push, runs on the background executor, so the order list is read
	 * off the caller's thread.
	 */
	public static void trackOrderPosted(final PrintOrderMulti order) {

		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					push("/order/created/" + ToolString.formatPrice(order.getTotal()));
					int nbOrders = 0;
					double total = 0;

					// Totals and counts come from every order Orders.getOrders returns, e.g. two
					// orders of 10.0 and 5.5 give nb_orders 2 and total_ordered 15.5.
					for (PrintOrderMulti printOrderMulti : Orders.getOrders()) {
						total += printOrderMulti.getTotal();
						nbOrders++;
					}

					// Built as a nested map: the order figures sit under "custom_attributes",
					// beside user_id and name, and the whole map goes to Intercom's updateUser.
					Map<String, Object> user_attributes = new HashMap<String, Object>();

					Map<String, Object> customAttributes = new HashMap<String, Object>();
					customAttributes.put("has_ordered", "Yes");
					customAttributes.put("total_ordered", total);
					customAttributes.put("nb_orders", nbOrders);
					user_attributes.put("custom_attributes", customAttributes);
					user_attributes.put("user_id", Users.getUser().getId());
					user_attributes.put("name", Users.getUser().getUserName());

					intercom.updateUser(user_attributes);
				} catch (Throwable e) {
					LOG.error(ToolException.stack2string(e));
				}
			}
		});
	}

	public static void trackMapSearch(String text) {
		push("/map/search/" + text);
	}
}
