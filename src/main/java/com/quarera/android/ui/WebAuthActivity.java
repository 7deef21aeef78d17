/*
 * Links an external account by signing in inside a WebView. It fetches an authorization URL from
 * the RPC service and loads it. Injected JavaScript finds the login form, fills it with the
 * credentials typed on the native screen, submits it and clicks the app's consent control. The
 * scripts report back through JSInterface, bound as HTMLOUT, which advances a forward-only STATE
 * that drives the progress bar, while a one-second checkState loop watches for stalls. When a page
 * path contains data_callback, doDataCallback passes it to the RPC layer and then finishes with
 * the account, creates a user, or retries through onFail.
 */
package com.quarera.android.ui;


import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarera.Config;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.Dialogs;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.CheckableTextView;
import com.quarera.android.widget.dialog.SimpleDialog;
import com.quarera.common.PictException;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import de.greenrobot.event.EventBus;
import okhttp3.HttpUrl;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class WebAuthActivity extends AbstractActivity {

	private static final Logger LOG = LoggerFactory.getLogger(WebAuthActivity.class);


	/**
	 * Static, so it outlives each activity instance for the life of the process. Emails the user
	 * typed, most recent first. onNextClick and the email dialog add to it, a rejected email is
	 * removed, and loadEmails uses its head as the third prefill choice.
	 */
	private static final List<String> userEmails = new ArrayList<String>();
	/**
	 * Device account emails, plus any typed login that passed a successful data callback, moved to
	 * the front. doDataCallback uses its head as the email for user creation when the login field
	 * holds no email.
	 */
	private static final List<String> secureEmails = new ArrayList<String>();

	/**
	 * Selects the login hint, the consent scripts and forceWebviewDisplay. afterViews calls
	 * app.toString(), so a missing extra fails there.
	 */
	@Extra("extra_app")
	protected APP app;

	@ViewById(R.id.description)
	TextView description;

	@ViewById(R.id.login)
	EditText login;

	@ViewById(R.id.progress_description)
	TextView progressDescription;

	@ViewById(R.id.progress_bar)
	ProgressBar progressBar;

	@ViewById(R.id.progress_text)
	TextView progressText;

	@ViewById(R.id.password)
	EditText password;

	@ViewById(R.id.show_webview)
	TextView show_webview;

	@ViewById(R.id.progress_container)
	View progressContainer;

	@ViewById(R.id.login_container)
	View loginContainer;

	@ViewById(R.id.web_view_container)
	LinearLayout webViewContainer;

	@ViewById(R.id.next)
	TextView next;

	/**
	 * Replaced by a new instance on every initWebView call, so each retry starts from a fresh page
	 * and client. Null until the first delayed initWebView has run.
	 */
	private WebView webView;

	SimpleDialog dialog;
	/**
	 * When true, show() displays the web page whatever view is requested, and the native login
	 * screen is never shown.
	 */
	boolean forceWebviewDisplay = false;

	/**
	 * Non-blank only after the user pressed next with a password. onPageFinished and onFormLoaded
	 * fill and submit the form only in that case. Showing the login view clears it.
	 */
	String passwordText;
	/**
	 * Displayed percentage, 0 to 100. It rises by at most one per tick of updateProgress or
	 * checkState.
	 */
	int progress = 0;

	/**
	 * Last failure cause, kept in error and reported to analytics through getErrorString.
	 */
	protected static enum ERROR {
		authorizationUrlFail, dataCallbackFail, dataCallbackException, webError, slowNetwork, passwordError
	}

	/**
	 * Order is meaningful. setState only moves forward, progress is derived from ordinal() over 13
	 * values, and renderTitle and showCancelDialog compare ordinals. Inserting or reordering
	 * values changes all of these.
	 */
	protected static enum STATE {
		start, authorizationUrlRequested, authorizationUrlFetched, loginPageLoaded, loginFormFilled, loginFormSubmitted, authPage1Loaded, authPage2Loaded, authCallbackStarted, authCallbackFinished, contactsFetching, contactsFetched, addAccountOk;
	}

	private STATE state = STATE.start;

	ERROR error;

	@Override
	protected int getLayoutId() {
		return R.layout.webauth_activity;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate, so it exists before anything run from there. onPageFinished
		// posts its delayed consent scripts to this handler.
		handler = new Handler();
		super.onCreate(savedInstanceState);
	}

	@AfterInject
	void afterInject() {
		// These apps skip the native login screen and show the provider page directly.
		if (app == APP.FLICKR || app == APP.PX500 || app == APP.DROPBOX || app == APP.PHOTOBUCKET || app == APP.LIVE) {
			forceWebviewDisplay = true;
		}
		loadEmails();
	}


	@Background
	void loadEmails() {
		// Merges device account emails without duplicates, keeping the existing order.
		for (String email : Utils.getAccountEmails()) {
			if (!secureEmails.contains(email)) {
				secureEmails.add(email);
			}
		}
		
		// Prefill priority: the account id stored for this app, then the email of a non-guest
		// current user, then the most recently typed email, then the first secure email. Null
		// makes setEmailField focus the empty login field.
		String accountId = Utils.getAccountId(app);
		if (accountId != null){
			setEmailField(accountId);
		} else if (!Users.getUser().isGuest() && Users.getUser().getEmail() != null) {
			setEmailField(Users.getUser().getEmail());
		} else if (!userEmails.isEmpty()) {
			setEmailField(userEmails.get(0));
		} else if (!secureEmails.isEmpty()) {
			setEmailField(secureEmails.get(0));
		} else {
			setEmailField(null);
		}
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	@UiThread(delay = 300)
	void initWebView() {
		// Destroys the previous instance before inflating a new one, so only one WebView stays
		// attached to the container.
		if (webView != null) {
			webView.destroy();
		}
		webView = (WebView) View.inflate(this, R.layout.webauth_webview, null);
		webViewContainer.removeAllViews();
		webViewContainer.addView(webView);

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setWebViewClient(new MyWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// Saving passwords and form data is turned off, so the WebView does not store the
		// credentials injected below.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSupportMultipleWindows(false);

		String userAgentString = webView.getSettings().getUserAgentString();
		LOG.debug("userAgentString: " + userAgentString);
		// Appends a marker to the default user agent so pages can tell requests come from this
		// WebView.
		webView.getSettings().setUserAgentString(userAgentString + " quarera-android-webview");

		webView.destroyDrawingCache();

		// The name HTMLOUT must match the window.HTMLOUT calls inside every script string in this
		// class.
		webView.addJavascriptInterface(new JSInterface(), "HTMLOUT");

		// Runs in the background. It resets the flow flags, clears cookies and cache, and loads
		// the new authorization URL.
		loadAuthorizationUrl();
	}

	@AfterViews
	void afterViews() {
		getSupportActionBar().setIcon(R.drawable.lock);

		renderProgressDescription();
		renderTitle();
		// initWebView is posted with a 300 ms delay on the UI thread. data_callback and the script
		// fields assigned below are therefore set before it runs.
		initWebView();

		progressBar.setProgress(progress);

		show(VIEW.login);

		// Lowercased with Locale.ENGLISH so the value does not depend on the device locale.
		// isDatacallback looks for this string in each URL path.
		data_callback = ToolString.toUrl("auth", "data_callback", app.toString().toLowerCase(Locale.ENGLISH));
		LOG.debug("data_callback: " + data_callback);

		// Each branch sets the login hint and a consent script. The script locates the provider's
		// allow control and calls HTMLOUT.onAuthorizationPageLoaded(true) just before clicking it,
		// so the state advances only when the control exists.
		String hintLogin = getString(R.string.username);
		if (app == APP.TWITTER) {
			hintLogin = getString(R.string.username_or_email);
		} else if (app == APP.INSTAGRAM) {
			javascriptAuthorizationPageLoaded = "javascript:var inputs = document.getElementsByTagName('input');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].value=='Authorize') {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded(true);" + "inputs[i].click();} }";
		} else if (app == APP.FLICKR) {
			// For APP.FLICKR this shows an underlined link. It switches to the plain web page
			// without script filling, letting the user sign in another way.
			show_webview.setVisibility(View.VISIBLE);
			SpannableString mySpannableString = new SpannableString(getString(R.string.connect_with_facebook_or_google));
			mySpannableString.setSpan(new UnderlineSpan(), 0, mySpannableString.length(), 0);
			show_webview.setText(mySpannableString);
			show_webview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Analytics.trackConnectWithFbOrGoogleClick();
					showWebView(false);
				}
			});

			hintLogin = getString(R.string.yahoo_username);
			// Looks for the element by id first. Otherwise it takes the first submit input whose
			// form action contains 'auth', then clicks it with a synthetic MouseEvent.
			javascriptAuthorizationPageLoaded = "javascript:var ok_button = document.getElementById('auth-allow');  if (ok_button==null) {"
					+ "var inputs = document.getElementsByTagName('input');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].type=='submit' && inputs[i].form.action.indexOf('auth')>=0) {"
					+ "ok_button=inputs[i];break;} }} if (ok_button!=null) {" + "window.HTMLOUT.onAuthorizationPageLoaded(true);"
					+ "var e = document.createEvent('MouseEvents'); e.initEvent( 'click', true, true ); ok_button.dispatchEvent(e);}";
		} else if (app == APP.TUMBLR) {
			hintLogin = "Email";
			javascriptAuthorizationPageLoaded = "javascript:var inputs = document.getElementsByTagName('button');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].name=='allow') {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded(true);" + "inputs[i].click();} }";
		} else if (app == APP.DROPBOX) {
			hintLogin = "Email";
			javascriptAuthorizationPageLoaded = "javascript:var inputs = document.getElementsByTagName('input');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].name=='allow_access') {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded(true);" + "inputs[i].click();} }";
		} else if (app == APP.LIVE) {
			hintLogin = "Email";
			javascriptAuthorizationPageLoaded = "javascript:var ok_button = document.getElementById('btnYes'); if (ok_button!=null) {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded(true);" + "ok_button.click();}";
		} else if (app == APP.PX500) {
			hintLogin = getString(R.string.username_or_email);
			javascriptAuthorizationPageLoaded = "javascript:var inputs = document.getElementsByTagName('input');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].name.indexOf('authorize')!=-1) {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded(true);" + "inputs[i].click();} }";
		} else if (app == APP.PHOTOBUCKET) {
			hintLogin = getString(R.string.username_or_email);
			javascriptAuthorizationPageLoaded = "javascript:var inputs = document.getElementsByTagName('input');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].name=='allow') {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded(true);" + "inputs[i].click();} }";
		} else if (app == APP.PRIVEREX) {
			hintLogin = "Email";
			// Calls the page's own submitForm without any HTMLOUT callback, so this app never
			// reports authPage1Loaded through the script.
			javascriptAuthorizationPageLoaded = "javascript:void submitForm();";
		} else if (app == APP.FACEBOOK) {
			hintLogin = "Email";
			javascriptAuthorizationPageLoaded = "javascript:var inputs = document.getElementsByTagName('input');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].name=='grant_required_clicked') {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded(true);" + "inputs[i].click();} }";
			// Only APP.FACEBOOK has a second consent step. It runs right after the first is
			// reported, or from onPageFinished once the first is done.
			javascriptAuthorizationPageLoaded2 = "javascript:var inputs = document.getElementsByTagName('input');"
					+ "for (var i = 0; i < inputs.length; i++) { if (inputs[i].name=='grant_clicked') {"
					+ "window.HTMLOUT.onAuthorizationPageLoaded2(true);" + "inputs[i].click();} }";
		} else if (app == APP.GOOGLE) {
			hintLogin = "Email";
			javascriptAuthorizationPageLoaded = "javascript:var ok_button = document.getElementById('submit_approve_access'); if (ok_button!=null) {" + "window.HTMLOUT.onAuthorizationPageLoaded(true);"
					+ "var e = document.createEvent('MouseEvents'); e.initEvent( 'click', true, true ); ok_button.dispatchEvent(e);}";
		}
		login.setHint(hintLogin);
		password.setHint(getString(R.string.password, app.getSimpleName()));

		// Treats a page as the login form only when it has a text or email input and also a
		// password input. The result goes to onFormLoaded.
		javascriptFormLoaded = "javascript:var has_username_bool = false;"
				+ "var password_input = null;"
				+ "var inputs = document.getElementsByTagName('input');"
				+ "for (var i = 0; i < inputs.length; i++) {"
				+ "if (inputs[i].type=='text' || inputs[i].type=='email') {has_username_bool=true;} else if (inputs[i].type=='password') {password_input=inputs[i];} };"
				+ " var has_password_bool = (password_input!=null);"
				+ "window.HTMLOUT.onFormLoaded(has_username_bool,has_password_bool);";

		// The permission summary grows with the capabilities of the app.
		StringBuffer strb = new StringBuffer("Authorize Quarera to:\n- access your photos\n");
		if (app.isCapable(CAPABILITY.FRIENDS_FEED)) {
			strb.append("- access your friends photos\n");
		}
		if (app.isCapable(CAPABILITY.CREATE_COMMENT)) {
			strb.append("- publish your likes and comments\n");
		}

		description.setText(strb);

	}

	/**
	 * Runs on the UI thread one second after the call, after afterViews has set the hint. The
	 * email is prefilled only when the hint text contains "email" in the current language and the
	 * app is not APP.GOOGLE. For example, the literal "Email" hint of APP.TUMBLR qualifies;
	 * resource hints depend on their translation.
	 */
	@UiThread(delay = 1000)
	void setEmailField(String email) {
		if (email != null && login.getHint() != null
				&& login.getHint().toString().toLowerCase(Locale.ENGLISH).contains("email") && app != APP.GOOGLE) {
			// Show email account on screen:
			login.setText(email);
			password.requestFocus();
			if (Config.isDebug() && email.contains("testuser")) {
				password.setText("PASSWORD_PLACEHOLDER");
			}
			// The keyboard opens only when the native login screen is visible, not when the web
			// page is forced.
			if (loginContainer.getVisibility() == View.VISIBLE) {
				Utils.showKeyboard(password);
			}
		} else {
			login.requestFocus();
			if (loginContainer.getVisibility() == View.VISIBLE) {
				Utils.showKeyboard(login);
			}
		}

	}

	private String javascriptFormLoaded;
	private String javascriptAuthorizationPageLoaded;
	private String javascriptAuthorizationPageLoaded2;
	private String data_callback;
	private Handler handler;



	/**
	 * True while a checkState call is pending, so there is at most one. checkState clears it as
	 * soon as it starts.
	 */
	private boolean checkStateScheduled = false;

	/**
	 * show, setState and checkState's own finally block all call this. The flag merges these calls
	 * into a single loop that runs about once a second.
	 */
	private void scheduleCheckState() {
		if (!checkStateScheduled) {
			checkStateScheduled = true;
			checkState();
		}
	}

	@UiThread(delay = 1000)
	void checkState() {
		checkStateScheduled = false;
		try {
			if (progressContainer.getVisibility() == View.VISIBLE) {
				// Moves at most 1% per tick toward (ordinal + 1) * 100 / 13. For example, at
				// loginFormSubmitted (ordinal 5) the target is 6 * 100 / 13 = 46, so from 40 it
				// takes six ticks. Once the target is reached, the stall timers apply: 20 s while
				// a page is loading, 8 s otherwise, counted from lastStateChange.
				int newProgress = Math.min((state.ordinal() + 1) * 100 / (STATE.values().length), progress + 1);
				if (newProgress == progress) {
					if ((webviewLoading && System.currentTimeMillis() - lastStateChange > 20000)
							|| (!webviewLoading && System.currentTimeMillis() - lastStateChange > 8000)) {
						// A stall right after the form was submitted is treated as a wrong
						// password, and the page is shown so the user can see it.
						if (state == STATE.loginFormSubmitted) {
							show(VIEW.webview);
							showAnomalyDialog(ERROR.passwordError);
						} else {
							showAnomalyDialog(ERROR.slowNetwork);
						}
					}
				} else {
					progress = newProgress;
				}
				progressBar.setProgress(progress);
				progressText.setText(progress + "%");
			} else if (webViewContainer.getVisibility() == View.VISIBLE) {
				renderTitle();
			}
		} catch (final Throwable e) {
			LOG.error(ToolException.stack2string(e));
		} finally {
			// The loop stops while the activity is stopped. A later show or setState call starts
			// it again.
			if (!isStopped()) {
				scheduleCheckState();
			}
		}
	}

	enum VIEW {
		webview, login, progress;
	}

	/**
	 * The forced web view overrides the displayed container. passwordText is still cleared based
	 * on the requested view, so asking for the login view resets it even when the web page is
	 * shown.
	 */
	void show(VIEW view) {
		VIEW displayedView = view;
		if (forceWebviewDisplay) {
			displayedView = VIEW.webview;
		}
		progressContainer.setVisibility(displayedView == VIEW.progress ? View.VISIBLE : View.GONE);
		loginContainer.setVisibility(displayedView == VIEW.login ? View.VISIBLE : View.GONE);
		webViewContainer.setVisibility(displayedView == VIEW.webview ? View.VISIBLE : View.GONE);
		if (view == VIEW.login) {
			passwordText = null;
		}
		scheduleCheckState();
		renderTitle();
	}

	/**
	 * Reference time for the stall checks. It is refreshed by setState, page start and finish, and
	 * dialogs. askEmailForUserCreation sets it 120 s into the future.
	 */
	long lastStateChange = System.currentTimeMillis();

	/**
	 * Counts authorization attempts; loadAuthorizationUrl increments it, including passes where
	 * the URL fetch failed. A value of 1 means the first attempt, which onFail retries on its own.
	 * From 3 on, the form is filled but not submitted.
	 */
	private int nbLoad = 0;

	/**
	 * Catch-up animation toward ordinal * 100 / 13, without the +1 used by checkState. It climbs
	 * one percent every 100 ms by calling itself until the target is reached. From 0 at
	 * loginFormSubmitted it reaches 38 in about 3.8 s.
	 */
	@UiThread(delay = 100)
	void updateProgress() {
		if (progressContainer.getVisibility() == View.VISIBLE) {
			int newProgress = state.ordinal() * 100 / (STATE.values().length);
			newProgress = Math.min(newProgress, progress + 1);

			if (newProgress > progress) {
				progress = newProgress;
				progressBar.setProgress(progress);
				progressText.setText(progress + "%");
				updateProgress();
			}
		}
	}

	@UiThread
	void setState(final STATE state) {
		// Only forward moves are accepted, except start, which always resets. A repeated or
		// earlier state is only logged.
		if (state == STATE.start || this.state.ordinal() < state.ordinal()) {
			this.state = state;
			lastStateChange = System.currentTimeMillis();
			// Success jumps straight to 100% without the step-by-step climb.
			if (state == STATE.addAccountOk) {
				progress = 100;
				progressBar.setProgress(progress);
				progressText.setText(progress + "%");
			}
			// Any progress dismisses whatever dialog the dialog field holds, not just the
			// slow-network one.
			hideSlowNetworkDialog();
			updateProgress();
			scheduleCheckState();
		}
		LOG.debug("state : " + state);
	}

	/**
	 * Debug builds only. It asks the page to send its URL and HTML back to showHTML.
	 */
	@UiThread
	void printCurrentPageToFile(String type) {
		if (Config.isDebug()) {
			webView.loadUrl("javascript:window.HTMLOUT.showHTML('"
					+ type
					+ "','<!--'+document.URL+'-->/n'+document.getElementsByTagName('html')[0].innerHTML);");
		}
	}

	private class JSInterface {

		@JavascriptInterface
		public void onFormLoaded(boolean has_username_bool, boolean has_password_bool) {
			if (has_username_bool && has_password_bool) {
				formLoaded = true;
				if (nbLoad <= 2) {
					if (ToolString.isNotBlank(passwordText)) {
						loadUrl(getFormScript(true));
					}
				} else {
					loadUrl(getFormScript(false));
				}
				setState(STATE.loginPageLoaded);
			}
		}

		@JavascriptInterface
		public void onFormFilled(boolean has_username_bool, boolean has_password_bool) {
			// Reported once per attempt. Further reports are ignored until loadAuthorizationUrl
			// resets formFilled.
			if (has_username_bool && has_password_bool && !formFilled) {
				formFilled = true;
				setState(STATE.loginFormFilled);
			}
		}

		@JavascriptInterface
		public void onFormSubmited(boolean has_username_bool, boolean has_password_bool) {
			if (has_username_bool && has_password_bool) {
				formSubmited = true;
				setState(STATE.loginFormSubmitted);
			}
		}

		@JavascriptInterface
		public void onAuthorizationPageLoaded(boolean authorizationPageLoaded) {
			LOG.debug("onAuthorizationPageLoaded : " + authorizationPageLoaded);
			// If a second consent script exists and has not run yet, it is started immediately
			// instead of waiting for the next page load.
			if (authorizationPageLoaded) {
				WebAuthActivity.this.authorizationPageLoaded = true;
				setState(STATE.authPage1Loaded);
				if (!WebAuthActivity.this.authorizationPageLoaded2 && javascriptAuthorizationPageLoaded2 != null) {
					WebAuthActivity.this.loadUrl(javascriptAuthorizationPageLoaded2);
				}
			}
		}

		@JavascriptInterface
		public void onAuthorizationPageLoaded2(boolean authorizationPageLoaded2) {
			LOG.debug("onAuthorizationPageLoaded2 : " + authorizationPageLoaded2);
			if (authorizationPageLoaded2) {
				setState(STATE.authPage2Loaded);
				WebAuthActivity.this.authorizationPageLoaded2 = true;
			}
		}

		@JavascriptInterface
		public void showHTML(String type, String html) {
			if (Config.isDebug()) {
				LOG.debug("html : " + html);
				try {
					File sdcard = Environment.getExternalStorageDirectory();
					File file = new File(sdcard, type + "_" + app + ".html");
					PrintWriter out = new PrintWriter(file);
					out.println(html);
					out.close();
				} catch (final Exception e) {
					LOG.error(ToolException.stack2string(e));
				}
			}
		}

	}

	/**
	 * Builds the fill script with escaped values. With submit true, it also reports onFormSubmited
	 * and submits the form that owns the password input.
	 */
	private String getFormScript(boolean submit) {
		if (loginSite == null || !loginSite.equals(site(pageUrl))) {
			// the user's login and password go only into a page of the site the authorization url is on
			return "javascript:void(0);";
		}
		// Trimmed and lowercased the same way as in onNextClick.
		String loginStr = escapeJsString(login.getText().toString().trim().toLowerCase(Locale.ENGLISH));
		String passwordStr = escapeJsString(password.getText().toString());
		String formSend = "";
		String onSubmit = "";
		if (submit) {
			onSubmit = "window.HTMLOUT.onFormSubmited(has_username_bool, has_password_bool); ";
			// When an input named submit shadows form.submit, typeof is not 'function', so that
			// input is clicked instead.
			formSend = "if (typeof form.submit === 'function') {form.submit()} else {form.submit.click()}";
			if (app == APP.LIVE) {
				formSend = "form.SI.click();";
			}
		}
		String passCondition = "";
		if (app == APP.PX500) {
			// For APP.PX500, password inputs whose form action contains /account/save are skipped.
			passCondition = "if (inputs[i].form.action.indexOf('/account/save')>=0) continue;";
		}
		// Every text, email or "login" input receives the login, but only the first matching
		// password input receives the password. onFormFilled is reported before onFormSubmited and
		// before the submit runs.
		String script = "javascript:var has_username_bool = false;var password_input = null;"
				+ "var inputs = document.getElementsByTagName('input');"
				+ "for (var i = 0; i < inputs.length; i++) {"
				+ "if (inputs[i].type=='text' || inputs[i].type=='email' || inputs[i].name=='login') {has_username_bool=true;inputs[i].value='"
				+ loginStr
				+ "';} else if (password_input==null && inputs[i].type=='password') {"
				+ passCondition
				+ "password_input=inputs[i];"
				+ "password_input.value='"
				+ passwordStr
				+ "';} };"
				+ "var has_password_bool = (password_input!=null); "
				+ "window.HTMLOUT.onFormFilled(has_username_bool, has_password_bool);"
				+ ""
				+ onSubmit
				+ "if (has_username_bool && has_password_bool) {var form = password_input.form;"
				+ formSend + "};";
		return script;
	}

	// The scheme and registrable domain of a url (its host when it has none): https://example.com for https://accounts.example.com/login
	private static String site(String url) {
		// HttpUrl.parse returns null for text it cannot parse. topPrivateDomain is null for IP
		// addresses and public-suffix hosts, and then the full host is used.
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		if (httpUrl == null) {
			return null;
		}
		String domain = httpUrl.topPrivateDomain();
		return httpUrl.scheme() + "://" + (domain != null ? domain : httpUrl.host());
	}

	// Escapes a value placed inside a single-quoted JavaScript string literal
	private static String escapeJsString(String value) {
		// Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
		// again. For example, a'b\ becomes a\'b\\.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@UiThread
	void loadUrl(String url) {
		// scripts may contain the user's credentials, so they are not logged
		LOG.debug("request loading url: " + (url != null && url.startsWith("javascript:") ? "javascript:..." : url));
		webView.loadUrl(url);
	}

	/**
	 * Animated suffix that grows from one to ten dots and then starts over at one.
	 */
	String loadingDots = "";

	/**
	 * checkState calls this about once a second while the web page is visible, so the dots advance
	 * on every call. An http page shows its host; otherwise the title names the app.
	 */
	@UiThread
	void renderTitle() {
		try {
			if (webViewContainer.getVisibility() == View.VISIBLE && webView != null && webView.getUrl() != null
					&& webView.getUrl().startsWith("http")) {
				String host = new URL(webView.getUrl()).getHost();
				if (webviewLoading) {
					if (loadingDots.length() < 10) {
						loadingDots += ".";
					} else {
						loadingDots = ".";
					}
					getSupportActionBar().setTitle("Loading " + host + " " + loadingDots);
				} else {
					getSupportActionBar().setTitle(host);
				}
			} else {
				if (webViewContainer.getVisibility() == View.VISIBLE
						&& state.ordinal() < STATE.authorizationUrlFetched.ordinal()) {
					if (loadingDots.length() < 10) {
						loadingDots += ".";
					} else {
						loadingDots = ".";
					}
				} else {
					loadingDots = "";
				}
				getSupportActionBar().setTitle(
						getString(R.string.authorizing_app, app.getSimpleName()) + " " + loadingDots);
			}
		} catch (final Exception e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(final WebView view, final int errorCode, final String description,
				final String failingUrl) {
			LOG.warn("onReceivedError errorCode=" + errorCode + ", " + failingUrl + " : " + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// onFail decides whether to retry automatically or ask the user.
			onFail(ERROR.webError);
			webviewLoading = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			if (ToolString.isBlank(passwordText) && nbLoad <= 2) {
				show(VIEW.login);
			} else {
				if (nbLoad <= 2) {
					show(VIEW.progress);
				} else {
					show(VIEW.webview);
				}
			}
			LOG.debug("Visiting url: " + url);
			renderTitle();
			if (isDatacallback(url)) {
				doDataCallback(url);
			} else {
				// For APP.PRIVEREX the signup page URL is rewritten to the sign-in action.
				if (app == APP.PRIVEREX && url.contains("viewMobileSignup.sfly")) {
					view.loadUrl(url.replaceFirst("viewMobileSignup.sfly", "doSignin.sfly"));
				} else {
					view.loadUrl(url);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(final WebView view, String url) {
			lastStateChange = System.currentTimeMillis();
			webviewLoading = false;
			LOG.debug("finished url: " + url + ", nbLoad=" + nbLoad + ", formLoaded=" + formLoaded + ", formFilled="
					+ formFilled + ", formSubmited=" + formSubmited + ", authorizationPageLoaded="
					+ authorizationPageLoaded + ", authorizationPageLoaded2=" + authorizationPageLoaded2);
			super.onPageFinished(view, url);

			// Tries to click a dismiss element on the authorize page. Any script error is caught
			// inside the page.
			if (app == APP.FLICKR && url.contains("/oauth/authorize/")) {
				loadUrl("javascript:"+ "try{"
					+ "var ok_button = document.getElementById('dismiss4eva');"
					+ "var e = document.createEvent('MouseEvents'); e.initEvent( 'click', true, true ); "
					+ "ok_button.dispatchEvent(e);} catch(err) {}");
			}

			// Only one step runs per finished page, chosen by the flags: detect the form, then
			// fill or submit it, then first consent, then second consent.
			if (!formLoaded && javascriptFormLoaded != null) {
				loadUrl(javascriptFormLoaded);
			} else if (formLoaded && !formSubmited && ToolString.isNotBlank(passwordText)) {
				if (nbLoad <= 2) {
					loadUrl(getFormScript(true));
				} else {
					loadUrl(getFormScript(false));
				}
			} else if (formLoaded && formSubmited && !authorizationPageLoaded && javascriptAuthorizationPageLoaded != null) {
				// auth page1
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl(getFormScript(false));
						webView.loadUrl(javascriptAuthorizationPageLoaded);
					}
				}, 1000);
			} else if (formLoaded && formSubmited && authorizationPageLoaded && !authorizationPageLoaded2 && javascriptAuthorizationPageLoaded2 != null) {
				// auth page2
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl(javascriptAuthorizationPageLoaded2);
					}
				}, 1000);
			}
		}

		@Override
		public void onPageStarted(final WebView view, String url, final Bitmap favicon) {
			lastStateChange = System.currentTimeMillis();
			webviewLoading = true;
			// Recorded at page start so getFormScript compares against the page now loading.
			pageUrl = url;
			LOG.debug("onPageStarted url: " + url);
			// A callback URL can reach both this method and shouldOverrideUrlLoading.
			// dataCallbackDone makes doDataCallback act only once per attempt.
			if (isDatacallback(url)) {
				LOG.debug("onPageStarted stop loading : " + url);
				view.stopLoading();
				doDataCallback(url);
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

	}

	boolean webviewLoading = false;

	private boolean dataCallbackDone = false;

	/**
	 * Site of the current authorization URL, set for each attempt. getFormScript injects
	 * credentials only into pages of this site.
	 */
	private String loginSite;
	private String pageUrl;

	/**
	 * Progress flags for the current attempt, set by JSInterface callbacks and all reset by
	 * loadAuthorizationUrl.
	 */
	private boolean formLoaded = false;
	private boolean formFilled = false;
	private boolean formSubmited = false;
	private boolean authorizationPageLoaded = false;
	private boolean authorizationPageLoaded2 = false;

	private boolean isDatacallback(final String url) {
		boolean isDatacallback = false;
		try {
			// Matches data_callback anywhere in the path. A null or malformed URL is logged and
			// counts as no match.
			isDatacallback = new URL(url).getPath().contains(data_callback);
		} catch (Throwable e) {
			LOG.warn(url + " : " + e.getMessage());
		}
		return isDatacallback;
	}

	/**
	 * Runs on a background thread. If the URL fetch fails, it waits 2 s and calls itself again on
	 * the same thread while the activity is not stopped; each pass increments nbLoad and shows the
	 * retry text.
	 */
	@Background
	void loadAuthorizationUrl() {
		setState(STATE.start);
		formLoaded = false;
		formFilled = false;
		formSubmited = false;
		authorizationPageLoaded = false;
		authorizationPageLoaded2 = false;
		dataCallbackDone = false;
		error = null;
		// Posted to the UI thread. It relies on webView, which initWebView set before starting
		// this method.
		clearCache();
		String authorizationUrl = null;

		nbLoad++;
		renderProgressDescription();

		try {
			setState(STATE.authorizationUrlRequested);
			authorizationUrl = RPC.getRpcService().getAuthorizationUrl(app);
		} catch (final Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
		if (authorizationUrl == null) {
			error = ERROR.authorizationUrlFail;
			Utils.toast(getString(R.string.network_access_failed));
			try {
				Thread.sleep(2000);
			} catch (Throwable e) {
			}
			if (!isStopped()) {
				loadAuthorizationUrl();
			}

		} else {
			// The URL is loaded only if this attempt has not already reached
			// authorizationUrlFetched.
			if (state.ordinal() < STATE.authorizationUrlFetched.ordinal()) {
				setState(STATE.authorizationUrlFetched);
				loginSite = site(authorizationUrl);
				loadUrl(authorizationUrl);
			}
		}
	}

	@UiThread
	void renderProgressDescription() {
		if (nbLoad <= 1) {
			progressDescription.setText(getString(R.string.connnecting_account, app.getSimpleName()));
		} else {
			progressDescription.setText(getString(R.string.connnecting_account_retry, app.getSimpleName()));
		}
	}

	/**
	 * Both fields must be non-blank. An email-like login moves to the front of userEmails, and the
	 * password is kept in passwordText for the injected scripts.
	 */
	@Click(R.id.next)
	void onNextClick(View v) {
		Analytics.trackButtonClick(v);
		String loginStr = login.getText().toString().trim().toLowerCase(Locale.ENGLISH);
		String passwordStr = password.getText().toString();
		if (ToolString.isBlank(loginStr)) {
			Utils.toast(getString(R.string.empty_login));
		} else if (ToolString.isBlank(passwordStr)) {
			Utils.toast(getString(R.string.empty_pass));
		} else {
			if (loginStr.matches("^[a-zA-Z0-9]([\\w\\.+-]*[a-zA-Z0-9])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
				userEmails.remove(loginStr);
				userEmails.add(0, loginStr);
			}
			passwordText = passwordStr;
			showWebView(true);
		}
	}

	/**
	 * With useJs and a password, it shows progress from 0 and, if the form is already detected,
	 * submits at once; otherwise onFormLoaded or onPageFinished fills it when it appears. Without
	 * useJs the provider page is shown for manual sign-in.
	 */
	private void showWebView(boolean useJs) {
		if (useJs && ToolString.isNotBlank(password.getText().toString())) {
			show(VIEW.progress);
			progress = 0;
			updateProgress();
			if (formLoaded) {
				webView.loadUrl(getFormScript(true));
			}
		} else {
			show(VIEW.webview);
		}
		Utils.hideKeyboard(password);
		Analytics.trackWebAuthLoginPassStart(app);

		renderTitle();
	}

	@UiThread
	void clearCache() {
		// CookieManager is process-wide, so this removes cookies for every WebView in the app, not
		// only this one.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearHistory();
		webView.clearView();

	}

	@UiThread
	void showAnomalyDialog(ERROR error) {
		try {
			if (dialog == null) {
				this.error = error;
				dialog = new SimpleDialog(this);
				Analytics.trackUserAccountAddAnomaly(app, state.toString(), error.toString(), nbLoad);

				if (error == ERROR.slowNetwork) {
					String message;
					if (nbLoad <= 1) {
						message = getString(R.string.connnecting_account_slow, app.getSimpleName());
					} else {
						message = getString(R.string.connnecting_account_slow2, app.getSimpleName());
					}
					dialog.setCancelButtonText(getString(R.string.wait_more));
					dialog.setConfirmButtonText(getString(R.string.retry_now));
					dialog.setText(message);
					dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							// On the first attempt, confirming restarts the whole flow; after
							// that, confirming closes the activity.
							if (nbLoad <= 1) {
								Analytics.trackWebAuthManualRetry(app, state.toString(), getErrorString(), nbLoad);
								initWebView();
							} else {
								finish();
							}
						}
					});

				} else if (error == ERROR.passwordError) {
					// On the first attempt the user goes back to the login screen with the
					// password cleared. Later attempts show the page itself.
					if (nbLoad <= 1) {
						show(VIEW.login);
						password.setText(null);
					} else {
						show(VIEW.webview);
					}
					dialog.setText(getString(R.string.connnecting_account_password_error, app.getSimpleName()));
					dialog.setCancelButtonText(null);
					dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							if (nbLoad <= 1) {
								initWebView();
							}
						}
					});

				}

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						// Clearing the reference lets the next anomaly open a new dialog, and the
						// refreshed time gives the flow a new stall window.
						lastStateChange = System.currentTimeMillis();
						WebAuthActivity.this.dialog = null;
					}
				});
				lastStateChange = System.currentTimeMillis();
				dialog.show();
			} else {
				lastStateChange = System.currentTimeMillis();
			}
		} catch (final Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	/**
	 * Posts the account on the default EventBus for subscribers; a null account is not posted. The
	 * state then jumps to 100% before finishing.
	 */
	private void finishSuccess(UserAccount userAccount) {
		if (userAccount != null) {
			EventBus.getDefault().post(userAccount);
		}
		setState(STATE.addAccountOk);
		finish();
	}

	private void askEmailForUserCreation(final UserAccount userAccount) {
		// Pushes the stall reference 120 s into the future, so checkState waits that long plus its
		// usual timeout while the user types.
		lastStateChange = System.currentTimeMillis() + 120000;
		Dialogs.showEmailDialog(this, new Utils.Callback<String>() {

			@Override
			public void onResult(String email) {
				if (email != null) {
					userEmails.remove(email);
					userEmails.add(0, email);
					createUserFromAccount(userAccount, email, false);
				} else {
					Utils.toast(getString(R.string.add_account_canceled));
					finish();
				}
			}

		});
	}

	@UiThread
	void hideSlowNetworkDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Calls the RPC service on the calling thread. A user becomes current and finishes with
	 * success, and a null result or any other error shows a toast and closes. An
	 * EMAIL_ALREADY_USED cause drops the email from userEmails and asks for another one, keeping
	 * the activity open.
	 */
	private void createUserFromAccount(UserAccount userAccount, String email, boolean secureEmail) {
		boolean finish = true;
		try {
			User user = RPC.getRpcService().createUserFromAccount(userAccount, email, Utils.createAndroidDevice(),
					secureEmail);

			if (user != null) {
				finish = false;
				Users.setCurrentUser(user, false);
				finishSuccess(userAccount);
			} else {
				Utils.toast(getString(R.string.add_account_failed));
			}
		} catch (Throwable e) {
			if (e instanceof RuntimeException && e.getCause() instanceof PictException
					&& (((PictException) e.getCause()).type == PictException.TYPE.EMAIL_ALREADY_USED)) {
				finish = false;
				userEmails.remove(email);
				Utils.toast(getString(R.string.email_already_used, email));
				askEmailForUserCreation(userAccount);
			} else {
				LOG.error(ToolException.stack2string(e));
				Utils.toast(getString(R.string.add_account_failed));
			}
		}
		if (finish) {
			finish();
		}

	}

	@Background
	void doDataCallback(String url) {
		LOG.debug("doDataCallback dataCallbackDone=" + dataCallbackDone + ", " + url);
		if (!dataCallbackDone) {
			try {
				dataCallbackDone = true;
				String data = url.substring(url.indexOf(data_callback));
				setState(STATE.authCallbackStarted);
				Object object = RPC.doDataCallback(data);
				LOG.debug("doDataCallback object : " + object);
				boolean finish = true;
				// Only a UserAccount or a User counts as success; any other result, including
				// null, goes to onFail.
				if (object instanceof UserAccount || object instanceof User) {
					setState(STATE.authCallbackFinished);
					String email = login.getText().toString().trim().toLowerCase(Locale.ENGLISH);
					// The typed login is used only if it looks like an email; it then becomes the
					// most recent secure email.
					if (!email.matches("^[a-zA-Z0-9]([\\w\\.+-]*[a-zA-Z0-9])?@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
						email = null;
					} else {
						secureEmails.remove(email);
						secureEmails.add(0, email);
					}
					UserAccount userAccount = null;
					// For a User result, the user becomes current, and the first account for this
					// app without a parent id is chosen. If none exists, finishSuccess posts no
					// event.
					if (!(object instanceof UserAccount)) {
						User user = (User) object;
						Users.setCurrentUser(user, false);

						for (UserAccount account : user.getUserAccounts(app)) {
							if (account.getAppParentId() == null) {
								userAccount = account;
								break;
							}
						}
					} else {
						userAccount = (UserAccount) object;
						// A guest with a new account needs a user. The email comes from the login
						// field, else the newest secure email, else a dialog, and this path does
						// not call finishSuccess directly.
						if (Users.getUser().isGuest()) {
							finish = false;
							if (email == null && !secureEmails.isEmpty()) {
								email = secureEmails.get(0);
							}
							if (email == null) {
								askEmailForUserCreation(userAccount);
							} else {
								createUserFromAccount(userAccount, email, true);
							}
						}
					}
					if (finish) {
						finishSuccess(userAccount);
					}
				} else {
					onFail(ERROR.dataCallbackFail);
				}
			} catch (final Throwable e) {
				onFail(ERROR.dataCallbackException);
				LOG.error(ToolException.stack2string(e));
			}
		}
	}

	@UiThread
	void onFail(ERROR error) {
		try {
			this.error = error;
			LOG.warn("onFail nbLoad=" + nbLoad);
			if (nbLoad <= 1) {
				Analytics.trackWebAuthAutoRetry(app, state.toString(), getErrorString(), nbLoad);

				initWebView();
			} else {
				if (!destroyed) {
					dialog = new SimpleDialog(this);
					String msg = getString(R.string.we_could_not_link_your_account, app.getSimpleName());
					dialog.setCancelButtonText(getString(R.string.no));
					dialog.setConfirmButtonText(getString(R.string.retry_now));
					dialog.setText(msg);
					dialog.setOnConfirmListener(new SimpleDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							Analytics.trackWebAuthManualRetry(app, state.toString(), getErrorString(), nbLoad);
							initWebView();
						}
					});
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(final DialogInterface dialog) {
							finish();
						}
					});
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(final DialogInterface dialog) {
							WebAuthActivity.this.dialog = null;
						}
					});
					dialog.show();
				}
			}
		} catch (final Throwable e) {
			LOG.error(ToolException.stack2string(e));
		}
	}

	@Override
	public void onBackPressed() {
		showCancelDialog();
	};

	@Override
	public boolean onOptionsItemSelected2(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			Analytics.trackMainMenuBack();
			showCancelDialog();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Asks for a reason in two cases: the forced web page is at loginPageLoaded, meaning the form
	 * was found but not filled, or the native screen still has an empty password. Otherwise it
	 * closes directly.
	 */
	void showCancelDialog() {
		Utils.hideKeyboard(login);

		if (forceWebviewDisplay && state.ordinal() >= STATE.loginPageLoaded.ordinal()
				&& state.ordinal() < STATE.loginFormFilled.ordinal()) {
			new CancelDialog().show();
		} else if (!forceWebviewDisplay && password.getText().toString().isEmpty()) {
			new CancelDialog().show();
		} else {
			Analytics.trackWebAuthCancel(app);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports the final state, error and attempt count however the activity ends.
		Analytics.trackUserAccountAddFinished(app, state.toString(), getErrorString(), nbLoad);
	}

	String getErrorString() {
		return error == null ? "no_error" : error.toString();
	}

	/**
	 * The three options act as a radio group tracked by currentlyCheck. Any dismissal, including
	 * after a valid confirm, records the cancel and closes the activity.
	 */
	class CancelDialog extends SimpleDialog {

		CheckableTextView currentlyCheck;

		public CancelDialog() {
			super(WebAuthActivity.this, R.layout.cancel_webauth_dialog, false);
			Analytics.trackWebAuthCancelAskReason(app, state.toString());
			setCancelButtonText(null);

			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialog) {
					Analytics.trackWebAuthCancel(app);
					finish();
				}
			});
			// This local password view shadows the activity's password field; the confirm listener
			// compares against this local view.
			final CheckableTextView password = findViewById(R.id.password);
			final CheckableTextView no_account = findViewById(R.id.no_account);
			final CheckableTextView other = findViewById(R.id.other);
			final EditText other_edit_text = findViewById(R.id.other_edit_text);
			password.setOnCheckedChangeListener(new CheckableTextView.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(View checkableView, boolean isChecked) {
					if (isChecked) {
						currentlyCheck = (CheckableTextView) checkableView;
						no_account.setChecked(false);
						other.setChecked(false);
						other_edit_text.setVisibility(View.GONE);
					} else {
						// Unchecking clears the selection only if this view was the selected one,
						// so unchecking done in code by another option's listener leaves the new
						// choice in place.
						if (currentlyCheck == checkableView) {
							currentlyCheck = null;
						}
					}
				}

			});

			no_account.setOnCheckedChangeListener(new CheckableTextView.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(View checkableView, boolean isChecked) {
					if (isChecked) {
						currentlyCheck = (CheckableTextView) checkableView;
						password.setChecked(false);
						other.setChecked(false);
						other_edit_text.setVisibility(View.GONE);
					} else {
						if (currentlyCheck == checkableView) {
							currentlyCheck = null;
						}
					}
				}

			});
			other.setOnCheckedChangeListener(new CheckableTextView.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(View checkableView, boolean isChecked) {
					if (isChecked) {
						currentlyCheck = (CheckableTextView) checkableView;
						password.setChecked(false);
						no_account.setChecked(false);
						other_edit_text.setVisibility(View.VISIBLE);
					} else {
						if (currentlyCheck == checkableView) {
							currentlyCheck = null;
						}
					}
				}

			});

			setOnConfirmListener(new OnConfirmListener() {
				@Override
				public void onConfirm() {
					// A choice is required, and the "other" choice also needs non-blank text
					// before the dialog closes.
					if (currentlyCheck == null) {
						Utils.toast("Please select an option");
					} else if (currentlyCheck == other && ToolString.isBlank(other_edit_text.getText().toString())) {
						Utils.toast("Please enter a reason");
					} else {
						Utils.toast("Thank you for your feedback");
						if (currentlyCheck == other) {
							Analytics.trackWebAuthCancelReason(app, state.toString(), other_edit_text.getText()
									.toString());
						} else {
							Analytics.trackWebAuthCancelReason(app, state.toString(),
									currentlyCheck == password ? "password_forgotten" : "no_account");
						}

						dismiss();
					}
				}
			});
		}

	}

}
