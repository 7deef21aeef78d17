/*
 * Runs app start-up on a worker thread while a loading dialog is shown. The thread loads the
 * current user, starts GCM and stores install or upgrade state from the saved version. It then
 * routes to the main screen or to an allowed next activity and finishes. UI work is posted through
 * runOnUiThread. showMainScreen is guarded so the worker thread and the dialog's cancel listener
 * can both call it, but the main activity starts only once. Device registration and order loading
 * run on extra threads that finish is not made to wait for.
 */
package com.quarera.android.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.android.receiver.AlarmBroadcastReceiver;
import com.quarera.android.tools.Analytics;
import com.quarera.android.tools.GCM;
import com.quarera.android.tools.Orders;
import com.quarera.android.tools.RPC;
import com.quarera.android.tools.Users;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.dialog.LoadingDialog;
import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.common.datamodel.User;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashScreen extends Activity {

    private static final Logger LOG = LoggerFactory.getLogger(SplashScreen.class);

    /**
     * Only read or written inside Runnables posted to the UI thread, so the worker thread never
     * touches it directly.
     */
    private LoadingDialog dialog = null;

    /**
     * Read and set only inside the synchronized showMainScreen, which keeps the main activity from
     * being started twice.
     */
    private boolean mainScreenShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // A saved version of 0 means a fresh install (see below). The message picks
                    // the new-version text only for a real upgrade: a saved 5 against
                    // Config.VERSION 10 shows loading_new_version, while 0 fails version > 0 and
                    // shows the plain text.
                    final int version = Utils.getVersion();

                    if (version > 0 && version < Config.VERSION) {
                        showLoading(R.string.loading_new_version);
                    } else {
                        showLoading(R.string.loading);
                    }

                    Users.loadCurrentUser();
                    GCM.init();

                    if (version < Config.VERSION) {
                        // Runs for fresh installs and upgrades alike, because 0 is also below
                        // Config.VERSION. It stores a time two days ahead under a key that
                        // contains the current version.
                        Utils.setLongProperty("new_version_install_" + Config.VERSION, System.currentTimeMillis() + 2 * DateUtils.DAY_IN_MILLIS);
                    }

                    if (version == 0) { //new install

                        // The RPC runs on its own thread so the splash is not held up by the
                        // network. Only non-guest users are registered, and failures are only
                        // logged.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Utils.setLongProperty("lastDateRate", System.currentTimeMillis());

                                    AndroidDevice androidDevice = Utils.createAndroidDevice();
                                    LOG.debug("New install : " + androidDevice);

                                    if (Users.getUser().isNotGuest()) {
                                        RPC.getRpcService().registerDevice(Users.getUser().getId(), androidDevice);
                                    }

                                } catch (Throwable e) {
                                    LOG.error(ToolException.stack2string(e));
                                }
                            }
                        }).start();

                        // The version is saved right away, without waiting for the registration
                        // thread, so the next launch is not treated as a new install even if
                        // registration failed.
                        Utils.setVersion(Config.VERSION);
                        Analytics.trackInstallNew();

                    } else if (version < Config.VERSION) { //upgrade

                        if (version < 71 && Utils.isNotificationEnabled(NOTIFICATION.print_day)) {
                            Utils.setBooleanProperty("alarmSet", false);
                            AlarmBroadcastReceiver.initAlarm();
                        }

                        if (version < 80) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        if (Users.getUser().isNotGuest()) {
                                            User userByIdAndDeviceId = RPC.getRpcService().getUserByDevice(Users.getUser().getId(), Utils.createAndroidDevice());
                                            if (userByIdAndDeviceId != null) {
                                                Users.setCurrentUser(userByIdAndDeviceId, true);
                                            }
                                        }

                                        // Orders are loaded only when a positive
                                        // lastPrintOrderDate is stored.
                                        if (Utils.getLongProperty("lastPrintOrderDate") > 0) { //init orders only for users which have done orders before
                                            Orders.loadOrders();
                                            Orders.getFreshOrders();
                                        }

                                    } catch (Throwable e) {
                                        LOG.error(ToolException.stack2string(e));
                                    }
                                }
                            }).start();

                        }

                        Analytics.trackInstallUpgrade(version);
                        Utils.setVersion(Config.VERSION);

                    }

                    // Posted to the UI thread, so the dialog may still be visible briefly while
                    // the next activity starts.
                    dismissLoading();

                    if (Users.getUser().isGuest()) {

                        Class<?> activityClass = null;
                        // A guest may be sent to the activity named in the nextActivity extra, but
                        // only if that name is in AbstractActivity.NEXT_ACTIVITIES. An unknown
                        // name, a missing class or no extra all fall back to the main screen.
                        if (getIntent().getStringExtra("nextActivity") != null) {

                            try {
                                String nextActivity = getIntent().getStringExtra("nextActivity");
                                if (AbstractActivity.NEXT_ACTIVITIES.contains(nextActivity)) {
                                    activityClass = Class.forName(nextActivity);
                                }
                            } catch (ClassNotFoundException e) {
                                LOG.error(ToolException.stack2string(e));
                            }

                            if (activityClass != null) {
                                Intent intent = new Intent(Quarera.getAppContext(), activityClass);
                                // Every extra of the splash intent is passed on to the target
                                // activity.
                                intent.putExtras(getIntent());
                                startActivity(intent);
                            } else {
                                showMainScreen();
                            }
                        } else {
                            showMainScreen();
                        }
                    } else if (!(AbstractActivity.getCurrentActivity() instanceof UpdateAppActivity)) {
                        showMainScreen();
                    }
                } catch (Throwable e) {
                    // Any failure during start-up still closes the dialog and opens the main
                    // screen, so the app never stays stuck on the splash.
                    dismissLoading();
                    showMainScreen();
                    LOG.error(ToolException.stack2string(e));
                }

                // Reached on every path, including the error path. finish is called from the
                // worker thread.
                finish();
            }
        }).start();
    }

    /**
     * Creates the dialog on the UI thread. It is skipped when the activity is finishing or a
     * dialog already exists, so repeated calls never stack dialogs. Cancelling the dialog jumps
     * straight to the main screen, and the mainScreenShown guard then stops the worker thread from
     * opening it again.
     */
    private void showLoading(final int messageResId) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && dialog == null) {
                    dialog = LoadingDialog.show(SplashScreen.this, getString(messageResId));

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            showMainScreen();
                        }
                    });
                }
            }
        });
    }

    /**
     * Dismisses and clears the dialog on the UI thread. Any exception from dismiss, for example
     * after the window is gone, is swallowed.
     */
    private void dismissLoading() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Synchronized because it is called both from the worker thread and from the UI-thread cancel
     * listener. Only the first call starts MainActivity_; later calls return at once.
     */
    @SuppressWarnings("unchecked")
    private synchronized void showMainScreen() {
        if (mainScreenShown) {
            return;
        }
        mainScreenShown = true;
        MainActivity_.intent(SplashScreen.this).start();
    }
}
