/*
 * Holds seven captured values and a classId so that one of four compositions can run later with a
 * Composer: a4_2.k, the thank-you screen, a checkout Scaffold, or the home explore-all section.
 * Most branches only cast the fields and forward them. The Scaffold branch builds its own layout
 * and keeps one remembered flag that two of its slot lambdas both read.
 */
package app.screens;

import android.app.Activity;
import androidx.compose.foundation.layout.d_2;
import app.callbacks.ActionCallback;
import app.callbacks.ComposableBlock;
import app.callbacks.ComposableFunction2;
import app.checkout.thankyou.ThankYouScreenKt;
import app.checkout4.CheckoutCustomerInfoViewModel;
import app.checkout4.CheckoutScreenLambda;
import app.checkout4.SnackBarState;
import app.common.SheetCallbacks;
import app.common.Unit;
import app.compose.ComposeHelpers;
import app.core.DispatchLambda;
import app.home.components.HomeComponents;
import app.install.AttributionReporter;
import app.navigation.ItemList;
import app.permissions.PermissionManager;
import app.ui.PaddingLambda;
import app.ui.Scaffold;
import com.google.android.gms.internal.measurement.a4_2;
import compose.material.ScaffoldColors;
import compose.modifier.ComposeModifier;
import compose.modifier.ModifierCompanion;
import compose.runtime.Composer;
import compose.runtime.ComposerConstants;
import compose.runtime.ComposerImpl;
import compose.runtime.ComposerKt;
import compose.runtime.CompositionContext;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class ScreenContent implements ComposableFunction2 {
   // Selects which composable this instance renders.
   public final int classId;
   /**
    * These fields are typed Object because each classId stores different types in them. $title,
    * for instance, is a String in case 0, a PermissionManager in case 1 and an ItemList in case 2.
    */
   public final Object $host;
   public final Object $title;
   public final Object $viewModel;
   public final Object $state;
   public final Object $onAction;
   public final Object $onDismiss;
   public final Object $onResult;

   /**
    * General form that takes classId from the caller. onDismiss and onResult are declared as
    * SheetCallbacks here, while cases 1 and 2 cast them to ActionCallback and the default case
    * casts them to ComposableFunction2 and Function1.
    */
   public ScreenContent(Object host, Object title, Object viewModel, Object state, Object onAction, SheetCallbacks onDismiss, SheetCallbacks onResult, int i, int classId) {
      this.classId = classId;
      this.$host = host;
      this.$title = title;
      this.$viewModel = viewModel;
      this.$state = state;
      this.$onAction = onAction;
      this.$onDismiss = onDismiss;
      this.$onResult = onResult;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.classId) {
         case 0: {
            Composer composer = (Composer)composerArg;
            // Two distinct OrderDetailsViewModel types are passed: the app.orders3 one from
            // $viewModel and this package's own from $state.
            a4_2.k((String)this.$title, (AttributionReporter)this.$host, (app.orders3.OrderDetailsViewModel)this.$viewModel, (OrderDetailsViewModel)this.$state, (ComposableBlock)this.$onAction, (ComposableBlock)this.$onDismiss, (Function1)this.$onResult, composer, ComposerKt.normalizeChanged(1));
            break;
         }
         case 1: {
            Composer composer = (Composer)composerArg;
            ThankYouScreenKt.showThankYou((AttributionReporter)this.$host, (PermissionManager)this.$title, (CheckoutCustomerInfoViewModel)this.$viewModel, (ActionCallback)this.$state, (ComposableFunction2)this.$onAction, (ActionCallback)this.$onDismiss, (ActionCallback)this.$onResult, composer, ComposerKt.normalizeChanged(1));
            break;
         }
         case 2: {
            ItemList itemList = (ItemList)this.$title;
            Activity activity = (Activity)this.$viewModel;
            SnackBarState snackBarState = (SnackBarState)this.$state;
            PermissionManager permissionManager = (PermissionManager)this.$onAction;
            AttributionReporter host = (AttributionReporter)this.$host;
            ActionCallback onDismiss = (ActionCallback)this.$onDismiss;
            ActionCallback onResult = (ActionCallback)this.$onResult;
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            // The whole Scaffold is skipped when the low two bits of changed equal 2 and
            // shouldExecute agrees. Otherwise the Scaffold is composed.
            boolean shouldRun = (changed & 3) != 2;
            int forceFlag = changed & 1;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if (composerImpl.shouldExecute(forceFlag, shouldRun)) {
               // A Boolean flag, FALSE at first, is wrapped by wrapValue and remembered once.
               // Later compositions reuse the same object, so any change made to it persists
               // across recomposition.
               Object remembered = composerImpl.rememberedValue();
               if (remembered == ComposerConstants.EMPTY) {
                  remembered = ComposerKt.wrapValue(Boolean.FALSE);
                  composerImpl.updateRememberedValue(remembered);
               }

               // The same shownState object goes to both the DispatchLambda and the
               // CheckoutScreenLambda, so those two lambdas share one flag.
               CompositionContext shownState = (CompositionContext)remembered;
               // Each slot lambda is cached with rememberCachedLambda under its own fixed key. The
               // SnackBarState goes to PaddingLambda, and the trailing integer arguments are
               // passed unchanged.
               Scaffold.Scaffold(d_2.c(ModifierCompanion.INSTANCE, 1.0F),
                       ComposeHelpers.rememberCachedLambda(-1150239031, new DispatchLambda(itemList, shownState, activity, 23), composerImpl), null,
                       ComposeHelpers.rememberCachedLambda(703270475, new PaddingLambda(snackBarState, 1), composerImpl), null, 0, 0L, 0L, new ScaffoldColors(),
                       ComposeHelpers.rememberCachedLambda(1468385492, new CheckoutScreenLambda(shownState, itemList, permissionManager, host, onDismiss, onResult, 0), composerImpl), composerImpl, 805309494, 244);
            } else {
               composerImpl.skipToGroupEnd();
            }
            // This branch returns directly instead of breaking to the shared return below.
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            // The explore-all section receives three strings, a List and two callbacks, with flags
            // from normalizeChanged(7).
            HomeComponents.renderExploreAllSection((ComposeModifier)this.$host, (String)this.$title, (String)this.$viewModel, (String)this.$state, (List)this.$onAction, (ComposableFunction2)this.$onDismiss, (Function1)this.$onResult, composer, ComposerKt.normalizeChanged(7));
            break;
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Fixes classId 0 and takes the title before the host, matching the order a4_2.k receives them
    * in.
    */
   public ScreenContent(String title, AttributionReporter host, app.orders3.OrderDetailsViewModel viewModel, OrderDetailsViewModel state, ComposableBlock onAction, ComposableBlock onDismiss, Function1 onResult, int i) {
      this.classId = 0;
      this.$title = title;
      this.$host = host;
      this.$viewModel = viewModel;
      this.$state = state;
      this.$onAction = onAction;
      this.$onDismiss = onDismiss;
      this.$onResult = onResult;
   }

   /**
    * Fixes classId 2, the Scaffold path. It keeps the PermissionManager in $onAction and the
    * AttributionReporter in $host.
    */
   public ScreenContent(ItemList title, Activity viewModel, SnackBarState state, PermissionManager onAction, AttributionReporter host, ActionCallback onDismiss, ActionCallback onResult) {
      this.classId = 2;
      this.$title = title;
      this.$viewModel = viewModel;
      this.$state = state;
      this.$onAction = onAction;
      this.$host = host;
      this.$onDismiss = onDismiss;
      this.$onResult = onResult;
   }
}
