package app.welcome;

import app.actions.ActivityAction;
import app.auth.AuthManager;
import app.permissions.PermissionManager;
import app.screen.WelcomeScreenKt;
import app.theme.AppThemeKt;

import bu.a0_2;

import com.quarera.pelredor.ui.welcome.WelcomeActivity;

import n1.l_2;
import n1.r;

import qu.a_2;
import qu.m;

import app.compose.c_2;

public final class WelcomeContent implements m {
  public final WelcomeActivity activity;

  public final int tag;

  public WelcomeContent(WelcomeActivity activity, int tag) {
    this.tag = tag;
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object p0, Object p1) {
    // Tag 0 renders the themed wrapper; any other tag renders the welcome screen itself.
    int i = this.tag;
    a0_2 result = a0_2.a;
    boolean fallback = false;
    WelcomeActivity welcomeActivity = this.activity;
    n1.m composer = (n1.m) p0;
    int n = (Integer) p1;
    switch (i) {
      case 0:
        {
          int nWelcome = WelcomeActivity.$stable;
          // Only the low two bits decide this: n = 6 gives 6 & 3 = 2, so changed is false and O
          // may skip; n = 3 gives true.
          boolean changed = (n & 3) != 2 ? true : fallback;
          int forceFlag = n & 1;
          r composerImpl = (r) composer;
          // Skip the content when nothing changed
          if (composerImpl.O(forceFlag, changed)) {
            AppThemeKt.AppTheme(
                c_2.e(-1317694700, new WelcomeContent(welcomeActivity, 1), composerImpl),
                composerImpl,
                6);
          } else {
            composerImpl.R();
          }
          break;
        }
      default:
        {
          int nWelcome = WelcomeActivity.$stable;
          boolean changed = (n & 3) != 2 ? true : fallback;
          int forceFlag = n & 1;
          r composerImpl = (r) composer;
          if (composerImpl.O(forceFlag, changed)) {
            // The managers are fetched again on every pass that is not skipped; only the callback
            // is remembered.
            AuthManager authManager = welcomeActivity.getViewModel().getAuthManager();
            PermissionManager permissionManager = welcomeActivity.permissionManager();
            boolean activityChanged = composerImpl.i(welcomeActivity);
            Object callback = composerImpl.L();
            // Reuse the remembered callback unless the activity changed
            if (activityChanged || callback == l_2.a) {
              callback = new ActivityAction(welcomeActivity, 12);
              composerImpl.i0(callback);
            }
            WelcomeScreenKt.WelcomeScreen(
                null, authManager, permissionManager, (a_2) callback, composerImpl, 0);
          } else {
            composerImpl.R();
          }
          break;
        }
    }
    return result;
  }
}
