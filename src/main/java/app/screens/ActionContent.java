/*
 * Defers one of two composable calls, chosen by classId, so it can be run later with a Composer.
 * Both calls receive the stored modifier, SuccessState and click handler in the same order.
 */
package app.screens;

import app.callbacks.ComposableFunction2;
import app.checkout3.OrderDetailsKt;
import app.common.Unit;
import com.google.android.gms.internal.measurement.a4_2;
import compose.modifier.ComposeModifier;
import compose.runtime.Composer;
import compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function1;

public final class ActionContent implements ComposableFunction2 {
   // Selects which composable this instance renders.
   public final int classId;
   public final ComposeModifier $modifier;
   public final SuccessState $state;
   public final Function1 $onClick;

   /**
    * classId is stored as given and alone decides which branch invoke takes. The modifier, state
    * and handler are kept unchanged for either branch.
    */
   public ActionContent(ComposeModifier modifier, SuccessState state, Function1 onClick, int i, int classId) {
      this.classId = classId;
      this.$modifier = modifier;
      this.$state = state;
      this.$onClick = onClick;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int classId = this.classId;
      Composer composer = (Composer)composerArg;
      // A classId of 0 calls a4_2.l, and any other value, negative ones included, calls
      // renderOrderBody. Both pass ComposerKt.normalizeChanged(1) as their flags.
      switch (classId) {
         case 0: {
            int changed = ComposerKt.normalizeChanged(1);
            a4_2.l(this.$modifier, this.$state, this.$onClick, composer, changed);
            break;
         }
         default: {
            int changed = ComposerKt.normalizeChanged(1);
            OrderDetailsKt.renderOrderBody(this.$modifier, this.$state, this.$onClick, composer, changed);
            break;
         }
      }

      return Unit.INSTANCE;
   }
}
