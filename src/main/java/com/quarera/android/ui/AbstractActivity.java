/*
 * Base for the app's screens. It keeps a static, synchronized list of live instances, newest
 * first, and from that list answers which screen is in front, whether every screen is stopped (in
 * background) and whether none exist (killed). Lifecycle callbacks drive shared session state:
 * onCreate pushes the instance and raises the peak screen count, and onStart opens a session. When
 * onStop leaves every screen stopped, it persists the cart and schedules a session-end report 30
 * seconds later, and onDestroy removes the instance. The content view is set on the first
 * onResume, and onMainCreate runs the start-up and upgrade work on a background thread.
 */
package com.quarera.android.ui;

import org.greenrobot.eventbus.EventBus;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarera.android.PelreDor;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.analytics.unpostedorders.UnpostedOrdersAnalytics;
import com.quarera.android.cart.CartActivity;
import com.quarera.android.creations.cardprint.managers.CelebrationManager;
import com.quarera.android.creations.overlays.Overlays;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.helpcenter.zendesk.ZendeskManager;
import com.quarera.android.marketingdialog.v2.UpdateOnboardingManager;
import com.quarera.android.receiver.AlarmBroadcastReceiver;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.UserLocationManager;
import com.quarera.android.tools.ActivityResultCodes;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.RatingDialogManager;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolException;
import com.quarera.conf.PrintProductManager;
import com.quarera.conf.RemoteConfigManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.abtesting.AbTestManager;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.analytics.AnalyticsManager;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.DeviceManager;
import com.quarera.android.tools.GCM;
import com.quarera.pixel.tools.RPC;
import com.quarera.pixel.tools.SharedPreferencesManager;
import com.quarera.pixel.tools.Utils;
import com.quarera.pixel.tools.files.FileAnalytics;
import com.quarera.pixel.tools.files.FileChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;


public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Live screens, newest first. onCreate inserts at index 0 and onDestroy removes, so index 0 is
     * the most recently created screen still alive, not necessarily the resumed one. The
     * synchronized wrapper only guards single calls, so loops over the list synchronize on it, as
     * finishAllActivities and onStop do.
     */
    private static final List<AbstractActivity> activities = Collections.synchronizedList(new ArrayList<AbstractActivity>());
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    public static final int ONE_DAY_MILLISEC = 86400000;
    /**
     * Start of the current session in epoch milliseconds. A value of 0 or below means no session
     * is open; onStart then begins one, and the delayed stop task resets the value to 0.
     */
    private static long sessionStart;
    /**
     * Delayed session-end task scheduled by the last onStop that left every screen stopped.
     * onStart cancels it only when it opens a new session. A reopen within the delay leaves the
     * task running, and the task then finds a non-stopped screen and does nothing.
     */
    private static ScheduledFuture<?> sessionFuture;

    /**
     * Peak number of live screens seen at once during this session. It is reported with the
     * session stop and then reset to 0.
     */
    private static int sessionActivities;

    /** The screens that the app's own links (the new photos notification) name in "nextActivity": no other class is started from it. */
    static final List<String> NEXT_ACTIVITIES = Collections.singletonList("com.quarera.android.ui.AccountsMeActivity_");

    /**
     * Set to this instance in onCreate, so inner classes and subclasses can reach the screen.
     * Methods that use it, such as drawBehindStatusBar and setStatusBarColor, need onCreate to
     * have run first.
     */
    public AbstractActivity activity;

    /**
     * Returns null when no screen is alive, so callers must handle a missing screen.
     */
    public static AbstractActivity getCurrentActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(0);
    }

    public static Intent getMainActivityIntent(Context context) {
        return new Intent(context, SplashScreen.class);
    }

    /**
     * True when every live screen has passed onStop. It is also true when no screen is alive,
     * because the loop then never returns false.
     */
    public static boolean isAppInBackground() {
        for (AbstractActivity activity : activities) {
            if (!activity.stopped) return false;
        }
        return true;
    }

    /**
     * True once the last screen has been destroyed, and also before the first one is created.
     */
    public static boolean isAppKilled() {
        return activities.isEmpty();
    }

    /** Finishes every open screen of the app (after an order is placed, the flow starts over). */
    public static void finishAllActivities() {
        synchronized (activities) {
            // Iterates over a snapshot, so the loop is not disturbed if the list changes while the
            // screens finish.
            for (AbstractActivity activity : new ArrayList<AbstractActivity>(activities)) {
                activity.finish();
            }
        }
    }

    /** Shows a short message on this screen. */
    public void toast(String message) {
        com.quarera.android.tools.ToastManager.toast(this, message);
    }
    /**
     * Click listener that does nothing. afterContentView sets it on the bottom bar, which makes
     * the bar clickable, so taps on it are consumed there and do not reach the views behind it.
     */
    static View.OnClickListener noaction = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Menu from the last onCreateOptionsMenu. onKeyUp uses it for the hardware menu key, and it
     * stays null until the menu has been created.
     */
    protected Menu menu;
    protected boolean mIsExperienceDialogShown = false;
    private boolean paused = false;
    /**
     * Stays false unless a subclass calls setShownMenuOnHomeClick(true).
     */
    private boolean shownMenuOnHomeClick = false; // when set, a home click doesn't finish the activity
    /**
     * Set once the content view has been placed on the first resume, so later resumes keep the
     * existing views.
     */
    private boolean rendered = false;
    /**
     * Starts true, so a screen that is created but not yet started counts as being in background
     * for isAppInBackground.
     */
    private boolean stopped = true;
    /**
     * Set at the start of onDestroy, before the screen is removed from the list.
     */
    protected boolean destroyed = false;

    /**
     * Runs after the setContentView overloads of this class. A layout without a bottom_bar view is
     * simply left unchanged.
     */
    protected void afterContentView() {
        View view = findViewById(R.id.bottom_bar);
        if (view != null) {
            view.setOnClickListener(noaction);
        }
    }

    /**
     * Removes only the light-status-bar bit and keeps the other UI visibility flags. Below API 23
     * (M) it does nothing.
     */
    public void clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Lays the content out under a transparent status bar. It replaces every system UI visibility
     * flag with these two, so a light-status-bar flag set earlier is dropped.
     */
    protected void drawBehindStatusBar() {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. An identifier of 0 means the
     * resource was not found, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isRendered() {
        return rendered;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == ActivityResultCodes.RESULT_CONTENT_OK) {
            setResult(resultCode, data);
            finish();
        } else if (resultCode == ActivityResultCodes.RESULT_ON_SIGNOUT) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == PermissionsManager.PERMISSION_REQUEST) {
            EventBus.getDefault().post("refresh_permissions");
        }
    }

    @Override
    public void onBackPressed() {
        // we don't want to go to a "black screen" before the SplashScreen if the root activity is not the SplashScreen
        if (this instanceof SplashScreen) {
            // we just move the task back and it will be back to its original state.
            moveTaskToBack(true);
        } else {
            // default behaviour
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        // An empty list means no screen of the app is alive, so this is the first screen of the
        // process, or the first after all others were destroyed.
        if (activities.isEmpty()) {
            AbTestManager.updateABFeatures();

            // we store the latest date at which the app was opened
            SharedPreferencesManager.setLongProperty("lastDateAppOpen", System.currentTimeMillis());
        }
        SharedPreferencesManager.setLongProperty("lastDateAppOpen", System.currentTimeMillis());

        super.onCreate(savedInstanceState);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();

        // Enable the Up button
        if(ab != null && !(this instanceof SplashScreen)) {
            ab.setHomeButtonEnabled(true);

            ab.setDisplayHomeAsUpEnabled(true);
        }
        activities.add(0, this);
        // Keeps the peak count rather than the current one: with three screens open and then one
        // closed, the session still reports 3.
        sessionActivities = Math.max(activities.size(), sessionActivities);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        this.getMenuInflater().inflate(getMenuLayoutId(), menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        activities.remove(this);
        // Only when this was the last live screen is a suspended processing order tracked, and
        // this happens before the platform teardown.
        if (AbstractActivity.isAppKilled()) {
            UnpostedOrdersAnalytics.trackProcessingOrderSuspended();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens the menu_more item. The key is consumed even when no menu
        // exists yet.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menu != null) {
                menu.performIdentifierAction(R.id.menu_more, 0);
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Subclasses call this to start one background thread. In order, it waits for the application,
     * runs the install or upgrade steps, loads orders, may open a follow-up screen, refreshes data
     * in the background and finally downloads remote config. Any throwable is logged and reported
     * to Crashlytics, so a failure in one step skips every step after it.
     */
    protected void onMainCreate() {

        final long start = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The version stored by the last run. A value of 0 is handled as a new
                    // install.
                    int latestVersion = SharedPreferencesManager.getVersion();

                    // wait for the application to be ready, at most 10 seconds
                    while (!PelreDor.isApplicationReady()) {
                        // Polls every 100 ms, and after 10 seconds continues anyway, so the steps
                        // that follow may run before the application is ready.
                        if ((System.currentTimeMillis() - start) > 10000) {
                            Timber.e("Application still not ready but enough is enough...!");
                            break;
                        }
                        Thread.sleep(100);
                    }
                    Timber.i("waited " + (System.currentTimeMillis() - start) + "ms for application to be ready");
                    // launching Google Cloud init
                    GCM.init();

                    // Runs only when the stored version is older than the running one. With a
                    // stored 0 it takes the install branch, with any older non-zero value the
                    // upgrade branch, and equal versions skip both branches.
                    if (latestVersion < Config.getVersion()) {

                        // store the date two days after installing this version
                        SharedPreferencesManager.setLongProperty("new_version_install_" + Config.getVersion(), System.currentTimeMillis() + (2*ONE_DAY_MILLISEC));

                        if (latestVersion == 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        SharedPreferencesManager.setLongProperty("lastDateRate", System.currentTimeMillis());
                                    } catch (Throwable tr) {
                                        Timber.e(ToolException.stack2string(tr));
                                    }
                                }
                            }).start();
                            // Storing the version here makes later launches skip this branch.
                            SharedPreferencesManager.setVersion(Config.getVersion());
                            AnalyticsManager.trackInstallNew();

                            // Track source of installation for new installations
                            String installSource = AbstractActivity.this.getPackageManager().getInstallerPackageName(AbstractActivity.this.getPackageName());
                            AppAnalytics.trackInstallationSource(installSource);

                            AlarmBroadcastReceiver.initAlarm();

                        }
                        else { // upgrade from older version

                            AnalyticsManager.trackInstallUpgrade(latestVersion, Config.getVersion());

                            RPC.getRpcService().registerDevice2(DeviceManager.createAndroidDevice());

                            RemoteConfigManager.INSTANCE.resetSavedRemoteConfig();

                            if (latestVersion < 71) {
                                // reset and set the alarm again when migrating from older versions
                                SharedPreferencesManager.setBooleanProperty("alarmSet", false);
                                AlarmBroadcastReceiver.initAlarm();
                            }

                            GooglePhotosConnectManager.onUpdate(latestVersion);

                            // The version is stored only after the upgrade steps above. If one of
                            // them throws, the old version stays stored and the upgrade branch
                            // runs again on the next launch.
                            SharedPreferencesManager.setVersion(Config.getVersion());

                            UpdateOnboardingManager.launchUpdateOnboarding(AbstractActivity.this, latestVersion, Config.getVersion());

                        }
                    }

                    // The rating dialog is tried only when this screen is the splash screen, and
                    // at most once per instance, through mIsExperienceDialogShown. A fresh fetch
                    // of orders is then requested.
                    OrderManager.loadOrders(new Utils.Callback<List<PrintOrderMulti>>(){

                        @Override
                        public void onResult(List<PrintOrderMulti> orders) {

                            // displaying experience dialog
                            if (!mIsExperienceDialogShown && activity instanceof SplashScreen ) {

                                mIsExperienceDialogShown = RatingDialogManager.INSTANCE.computeAndShowDialog(activity, orders);
                            }

                            Timber.d("onResult " + orders.size() + " results");

                            OrderManager.getFreshOrders();

                        }
                    });


                    // call next Activity if the Intent contains the info
                    if (getIntent() != null && getIntent().getStringExtra("nextActivity") != null) {
                        Class<? extends Activity> nextActivity = null;
                        try {
                            String nextActivityClassName = getIntent().getStringExtra("nextActivity");
                            // Only names listed in NEXT_ACTIVITIES are loaded. An unlisted or
                            // unknown name leaves nextActivity null, and then no screen is
                            // started.
                            if (NEXT_ACTIVITIES.contains(nextActivityClassName)) {

                                nextActivity = (Class<? extends Activity>) Class.forName(nextActivityClassName);
                            }
                        } catch (ClassNotFoundException e) {
                            Timber.e(ToolException.stack2string(e));
                        }
                        if (nextActivity != null) {
                            Intent intent = new Intent(Quarera.getAppContext(), nextActivity);
                            // Every extra of the incoming intent is forwarded to the next screen.
                            intent.putExtras(getIntent());
                            startActivity(intent);
                        }
                    }

                    GooglePhotosConnectManager.updateGooglePhotoData();


                    //Product manager in background
                    PrintProductManager.refreshProducts();
                    
                    //Card Creations in background
                    CelebrationManager.preloadCelebrationList();
                    Overlays.INSTANCE.preloadCelebrationList();
                    // A failure in OS version tracking is reported, but it does not stop the
                    // remaining steps.
                    try
                    {
                        AppAnalytics.trackOsVersion(Build.VERSION.SDK_INT);
                    }
                    catch (Exception e)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // Logged once per install. The flag is set only when a first-use date was
                    // found, so a null date means the lookup is retried on the next launch.
                    if (!SharedPreferencesManager.getBooleanProperty("hasLoggedDeviceFirstUseDateNew", false))
                    {
                        Date firstUseDate = FileChecker.getDeviceFirstUseDate();
                        if (firstUseDate != null) {
                            FileAnalytics.trackFirstDeviceUseDate(firstUseDate);
                            SharedPreferencesManager.setBooleanProperty("hasLoggedDeviceFirstUseDateNew", true);
                        }
                    }

                    RemoteConfigManager.INSTANCE.downloadRemoteConfig();

                } catch (Throwable tr) {
                    Timber.e(ToolException.stack2string(tr));
                    FirebaseCrashlytics.getInstance().recordException(tr);
                } finally {
                    Timber.i("MainActivity thread done " + (System.currentTimeMillis() - start) + "ms");
                }

            }
        }).start();
    }

    /**
     * Subclasses return a layout resource here; if it stays 0, onResume uses getLayoutView
     * instead, on the first resume only.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected View getLayoutView() {
        return null;
    }

    protected int getMenuLayoutId() {
        return R.menu.default_activity_menu;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (this.onOptionsItemSelected2(item)) {
            return true;
        } else if (shownMenuOnHomeClick || item.getItemId() != android.R.id.home) {
            return false;
        } else {
            finish();
            return true;
        }
    }

    /**
     * By default only the help item is handled. It tracks the newest screen's class name, opens
     * the help center and plays a slide-up transition.
     */
    protected boolean onOptionsItemSelected2(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            AppAnalytics.trackHelpTapped(getCurrentActivity().getLocalClassName());
            ZendeskManager.openHelpCenter(activity);
            overridePendingTransition(R.anim.slide_up, R.anim.stay);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected final void onResume() {
        boolean wasPaused = this.paused;
        this.paused = false;

        super.onResume();

        // The content view is set here on the first resume rather than in onCreate, so views from
        // getLayoutId or getLayoutView exist only from this point on.
        if (!rendered) {
            if (getLayoutId() != 0) {
                setContentView(getLayoutId());
            } else {
                setContentView(getLayoutView(), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            rendered = true;
        }
        onUserResume(wasPaused);
        // The splash and cart screens fetch a location, but only when none is known yet.
        if ((this instanceof SplashScreen || this instanceof CartActivity) && UserLocationManager.getLastKnownLocation() == null) {
            UserLocationManager.fetchLocation(this);
        }
    }

    /**
     * A session begins only when sessionStart is 0 or below. Moving between screens keeps
     * sessionStart, so the same session continues. Each start also tracks a screen view and
     * prefetches store availability.
     */
    protected void onStart() {
        stopped = false;
        if (sessionStart <= 0) {
            sessionStart = System.currentTimeMillis();
            if (sessionFuture != null) {
                sessionFuture.cancel(true);
            }
        }
        super.onStart();
        AppAnalytics.trackScreenSeen(this.getLocalClassName());
        StoreManager.INSTANCE.prefetchProductsAvailability();
    }

    protected void onStop() {
        // stopped is set before the background check, so this screen already counts as stopped.
        // The check and the work that follows run under the list's lock.
        stopped = true;
        boolean inBKG = false;
        synchronized (activities) {
            inBKG = isAppInBackground();
            if (inBKG) {
                try {
                    Cart cart = Cart.INSTANCE;
                    if (cart.getNbSelected() > 0) {
                        AppAnalytics.trackCartRecoveryCartSize(cart.getNbSelected());
                    }
                    cart.persistCart();
                    AppAnalytics.trackAppLeftOnScreen(getLocalClassName());
                    // Duration in whole seconds, measured at stop time: a session started 95,400
                    // ms earlier gives 95.
                    final int sessionDuration = (int) ((System.currentTimeMillis() - sessionStart) / 1000);
                    sessionFuture = ((ScheduledExecutorService) org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR).schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // make sure the app has not been reopened during the delay
                                AbstractActivity curActivity = getCurrentActivity();
                                // Reports only if the session is still open and the newest screen
                                // is absent or stopped. A reopen within the 30 seconds makes the
                                // task do nothing, and the session goes on.
                                if (sessionStart > 0 && (curActivity == null || curActivity.isStopped())) {
                                    SharedPreferencesManager.setLongProperty("lastDateAppClosed", System.currentTimeMillis());

                                    AnalyticsManager.trackSessionStop(sessionActivities, sessionDuration);
                                    // Resetting to 0 lets the next onStart open a new session.
                                    sessionStart = 0;
                                    sessionActivities = 0;
                                }
                            } catch (Throwable tr) {
                                Timber.e(ToolException.stack2string(tr));
                            }
                        }
                    }, 30, TimeUnit.SECONDS);
                    AnalyticsManager.flushBackground();
                } catch (Throwable tr) {
                    Timber.e(ToolException.stack2string(tr));
                }
            }
        }

        super.onStop();
    }

    /**
     * Hook called at the end of every onResume, after the content view exists. It is empty by
     * default.
     */
    protected void onUserResume(boolean wasPaused) {
    }

    public void openOrderHistory() {
        // From any screen other than the splash screen, it brings the splash screen back and posts
        // "open_history" on EventBus. When no screen is alive, the check passes as well.
        if (!(getCurrentActivity() instanceof SplashScreen)) {
            returnToMainActivity();
            EventBus.getDefault().post("open_history");
        }
    }

    public void returnToMainActivity() {
        Intent intent = getMainActivityIntent(this);
        // CLEAR_TOP finishes the screens above an existing splash screen in the task instead of
        // stacking a new one over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void setContentView(int layoutResID) {
        // Calls afterContentView once the layout is in place.
        super.setContentView(layoutResID);
        afterContentView();
    }

    public void setShownMenuOnHomeClick(boolean shownMenuOnHomeClick) {
        this.shownMenuOnHomeClick = shownMenuOnHomeClick;
    }

    protected void setToolbarCustomText(String text) {
		// Expects a support action bar. The inflated title view is set as the bar's custom view.
		TextView titleText = (TextView) getLayoutInflater().inflate(R.layout.view_toolbartitle_pictarinefont,	null);
		titleText.setText(text);

		getSupportActionBar().setCustomView(titleText);
	}


    /**
     * Uses dark status bar icons by clearing the light flag.
     */
    protected void setStatusBarColor(int color) {
        setStatusBarColor(color, false);
    }

	protected void setToolbarCustomText(String text, int color) {
		TextView titleText = (TextView) getLayoutInflater().inflate(R.layout.view_toolbartitle_pictarinefont,	null);
		titleText.setText(text);
		titleText.setTextColor(color);

		getSupportActionBar().setCustomView(titleText);
	}

    protected void setStatusBarColor(int color, boolean light) {
        // Below API 23 nothing changes. Drawing system bar backgrounds must be on and translucent
        // status off for the color to apply, and light adds the flag that asks for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Window window = activity.getWindow();

            // Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Finally change the color
            window.setStatusBarColor(color);

            if (light) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Delete the flag
                clearLightStatusBar();
            }
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentView();
    }
}
