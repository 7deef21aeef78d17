/*
 * Shows snackbars on the UI thread, either on the current AbstractActivity or on an activity
 * passed in. Each variant builds a Snackbar; on SplashScreen or CartActivity it is shown inside
 * the snackbar_holder view, and elsewhere it uses the library's default placement. A null activity
 * means nothing is shown. notifyNetworkError throttles the network error message using the shared
 * lastNotifyNetworkError timestamp.
 */
package com.quarera.android.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.quarera.android.cart.CartActivity;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.SplashScreen;
import com.quarera.pelredor.R;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

public class ToastManager {

  /**
   * Time in epoch millis of the last network error message. The starting value 0 lets the first
   * call through.
   */
  private static long lastNotifyNetworkError = 0;

  public static void notifyNetworkError() {
    // For calls at 0 s, 4 s and 11 s, the first is shown, the second is dropped (4000 is not over
    // 10000), and the third is shown (11000 is over 10000).
    if (System.currentTimeMillis() - lastNotifyNetworkError > 1000L * 10) { // do notify only once every 10s
      lastNotifyNetworkError = System.currentTimeMillis();
      ToastManager.toast(R.string.network_error_retrying);
    }
  }

  public static void toast(final int messageStringId) {
    // The activity is read once on the calling thread, so the snackbar goes to the activity that
    // was current at call time.
    final AbstractActivity currentActivity = AbstractActivity.getCurrentActivity();

    if (currentActivity != null) {
      currentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Snackbar snackbar = Snackbar.with(currentActivity).text(messageStringId);
          ViewGroup snackbarContainer = currentActivity.findViewById(R.id.snackbar_holder);
          // If the layout has no snackbar_holder, the null check falls back to default placement.
          if ((currentActivity instanceof SplashScreen || currentActivity instanceof CartActivity) && snackbarContainer != null) {
            SnackbarManager.show(snackbar, snackbarContainer);
          } else {
            SnackbarManager.show(snackbar);
          }
        }
      });
    }
  }

  public static void toastMultiline(final int messageStringId) {
    final AbstractActivity currentActivity = AbstractActivity.getCurrentActivity();
    if (currentActivity != null) {
      currentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Snackbar snackbar = Snackbar.with(currentActivity).type(SnackbarType.MULTI_LINE).text(messageStringId);
          // Here the holder is used without a null check, so this branch relies on both activities
          // having snackbar_holder in their layout.
          if (currentActivity instanceof SplashScreen || currentActivity instanceof CartActivity) {
            ViewGroup snackbarContainer = currentActivity.findViewById(R.id.snackbar_holder);
            SnackbarManager.show(snackbar, snackbarContainer);
          } else {
            SnackbarManager.show(snackbar);
          }
        }
      });
    }
  }

  /**
   * Shows a multi-line snackbar with a yellow action label. The given action runs each time that
   * label is tapped, so it must be non-null.
   */
  public static void toastWithAction(final Activity activity, final String message, final String buttonLabel, final Runnable action) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Snackbar snackbar = Snackbar.with(activity)
                            .text(message)
                            .actionLabel(buttonLabel)
                            .type(SnackbarType.MULTI_LINE)
                            .actionColor(Color.YELLOW)
                            .actionListener(new com.nispok.snackbar.listeners.ActionClickListener() {
                              @Override
                              public void onActionClicked(Snackbar clickedSnackbar) {
                                action.run();
                              }
                            });

          if (activity instanceof SplashScreen || activity instanceof CartActivity) {
            ViewGroup snackbarContainer = activity.findViewById(R.id.snackbar_holder);
            SnackbarManager.show(snackbar, snackbarContainer);
          } else {
            SnackbarManager.show(snackbar);
          }
        }
      });
    }
  }

  /**
   * Looks up the current activity at call time and delegates; if there is no current activity,
   * nothing is shown.
   */
  public static void toast(String messageString) {
    toast(AbstractActivity.getCurrentActivity(), messageString);
  }

  public static void toastMultiline(String messageString) {
    toastMultiline(AbstractActivity.getCurrentActivity(), messageString);
  }

  public static void toast(final Activity activity, final String messageString) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Snackbar snackbar = Snackbar.with(activity).text(messageString);
          ViewGroup snackbarContainer = activity.findViewById(R.id.snackbar_holder);
          if ((activity instanceof SplashScreen || activity instanceof CartActivity) && snackbarContainer != null) {
            SnackbarManager.show(snackbar, snackbarContainer);
          } else {
            SnackbarManager.show(snackbar);
          }
        }
      });
    }
  }

  public static void toastMultiline(final Activity activity, final String messageString) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Only this variant sets a 10000 ms duration; the others keep the library default.
          Snackbar snackbar = Snackbar.with(activity).type(SnackbarType.MULTI_LINE).duration(10000L).text(messageString);
          if (activity instanceof SplashScreen || activity instanceof CartActivity) {
            ViewGroup snackbarContainer = activity.findViewById(R.id.snackbar_holder);
            SnackbarManager.show(snackbar, snackbarContainer);
          } else {
            SnackbarManager.show(snackbar);
          }
        }
      });
    }
  }

}
