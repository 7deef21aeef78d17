package com.quarera.android.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.quarera.android.cart.CartActivity;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.SplashScreen;
import com.quarera.pelredor.R;

import e.g.a.l_2;
import e.g.a.n;
import e.g.a.o.a;

public class ToastManager {

  /**
   * Starting at 0 means the first network error always notifies.
   */
  private static long lastNotifyNetworkError = 0;

  /**
   * At most one notice per 10 s window. Calls inside the window are dropped, not queued.
   */
  public static void notifyNetworkError() {
    if (System.currentTimeMillis() - lastNotifyNetworkError > 1000L * 10) { // do notify only once every 10s
      lastNotifyNetworkError = System.currentTimeMillis();
      ToastManager.toast(R.string.network_error_retrying);
    }
  }

  /**
   * Posts to the UI thread, so any thread may call this. Nothing is shown when there is no current
   * activity.
   */
  public static void toast(final int messageStringId) {
    final AbstractActivity currentActivity = AbstractActivity.getCurrentActivity();

    if (currentActivity != null) {
      currentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          l_2 snackbar = l_2.b(currentActivity).d(messageStringId);
          ViewGroup snackbarContainer = (ViewGroup) currentActivity.findViewById(R.id.snackbar_holder);
          // Splash and cart screens put the snackbar into their snackbar_holder when it exists.
          // Other screens, or a missing holder, use the single-argument overload.
          if ((currentActivity instanceof SplashScreen || currentActivity instanceof CartActivity) && snackbarContainer != null) {
            n.a(snackbar, snackbarContainer);
          } else {
            n.a(snackbar);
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
          l_2 snackbar = l_2.b(currentActivity).a(a.MULTI_LINE).d(messageStringId);
          if (currentActivity instanceof SplashScreen || currentActivity instanceof CartActivity) {
            ViewGroup snackbarContainer = (ViewGroup) currentActivity.findViewById(R.id.snackbar_holder);
            n.a(snackbar, snackbarContainer);
          } else {
            n.a(snackbar);
          }
        }
      });
    }
  }

  /**
   * Nothing is shown for a null activity. action runs from the snackbar's click callback.
   */
  public static void toastWithAction(final Activity activity, final String message, final String buttonLabel, final Runnable action) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          l_2 snackbar = l_2.b(activity)
                            .b(message)
                            .a(buttonLabel)
                            .a(a.MULTI_LINE)
                            .a(Color.YELLOW)
                            .a(new e.g.a.q.a() {
                              @Override
                              public void onActionClicked(l_2 clickedSnackbar) {
                                action.run();
                              }
                            });

          if (activity instanceof SplashScreen || activity instanceof CartActivity) {
            ViewGroup snackbarContainer = (ViewGroup) activity.findViewById(R.id.snackbar_holder);
            n.a(snackbar, snackbarContainer);
          } else {
            n.a(snackbar);
          }
        }
      });
    }
  }

  /**
   * These target the current activity. When there is none, the message is dropped.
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
          l_2 snackbar = l_2.b(activity).b(messageString);
          ViewGroup snackbarContainer = (ViewGroup) activity.findViewById(R.id.snackbar_holder);
          if ((activity instanceof SplashScreen || activity instanceof CartActivity) && snackbarContainer != null) {
            n.a(snackbar, snackbarContainer);
          } else {
            n.a(snackbar);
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
          l_2 snackbar = l_2.b(activity).a(a.MULTI_LINE).a(10000L).b(messageString);
          if (activity instanceof SplashScreen || activity instanceof CartActivity) {
            ViewGroup snackbarContainer = (ViewGroup) activity.findViewById(R.id.snackbar_holder);
            n.a(snackbar, snackbarContainer);
          } else {
            n.a(snackbar);
          }
        }
      });
    }
  }

}
