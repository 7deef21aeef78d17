package app.welcome;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.actions.ActivityAction;
import app.install.AnalyticsTracker;
import app.permissions.PermissionManager;
import app.screen.WelcomeScreenKt;
import app.theme.AppThemeKt;

import com.quarera.pelredor.ui.welcome.WelcomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WelcomeContent implements Function2 {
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
    Unit result = Unit.INSTANCE;
    boolean fallback = false;
    WelcomeActivity welcomeActivity = this.activity;
    Composer composer = (Composer) p0;
    int n = (Integer) p1;
    switch (i) {
      case 0:
        {
          int nWelcome = WelcomeActivity.$stable;
          // Only the low two bits decide this: n = 6 gives 6 & 3 = 2, so changed is false and the
          // content may be skipped; n = 3 gives true.
          boolean changed = (n & 3) != 2 ? true : fallback;
          // Skip the content when nothing changed
          if (changed || !composer.getSkipping()) {
            AppThemeKt.AppTheme(
                (Function2) ComposableLambdaKt.rememberComposableLambda(-1317694700, true, new WelcomeContent(welcomeActivity, 1), composer, 54),
                composer,
                6);
          } else {
            composer.skipToGroupEnd();
          }
          break;
        }
      default:
        {
          int nWelcome = WelcomeActivity.$stable;
          boolean changed = (n & 3) != 2 ? true : fallback;
          if (changed || !composer.getSkipping()) {
            // The services are fetched again on every pass that is not skipped; only the callback
            // is remembered.
            PermissionManager permissionService = welcomeActivity.permissionManager();
            AnalyticsTracker tracker = welcomeActivity.getViewModel().getTracker();
            boolean activityChanged = composer.changedInstance(welcomeActivity);
            Object callback = composer.rememberedValue();
            // Reuse the remembered callback unless the activity changed
            if (activityChanged || callback == Composer.Companion.getEmpty()) {
              callback = new ActivityAction(welcomeActivity, 12);
              composer.updateRememberedValue(callback);
            }
            WelcomeScreenKt.WelcomeScreen(
                null, permissionService, tracker, (Function0) callback, composer, 0);
          } else {
            composer.skipToGroupEnd();
          }
          break;
        }
    }
    return result;
  }
}
