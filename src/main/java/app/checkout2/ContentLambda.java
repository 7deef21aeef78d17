/*
 * Wraps one of three composable calls as a ComposableFunction2 so it can be run later with a
 * Composer. The classId fixed at construction picks whether priceRow, renderLabeledTexts or
 * handleKeyEvent receives the stored modifier, label and price.
 */
package app.checkout2;

import app.callbacks.ComposableFunction2;
import app.checkout3.OrderDetailsKt;
import app.common.Unit;
import app.keys.KeyEventUtils;
import compose.modifier.ComposeModifier;
import compose.runtime.Composer;
import compose.runtime.ComposerKt;

public final class ContentLambda implements ComposableFunction2 {
   // Selects which composable this instance renders.
   public final int classId;
   public final ComposeModifier $modifier;
   public final String $label;
   public final String $price;

   public ContentLambda(ComposeModifier modifier, String label, String price, int i, int classId) {
      this.classId = classId;
      this.$modifier = modifier;
      this.$label = label;
      this.$price = price;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int classId = this.classId;
      Composer composer = (Composer)composerArg;
      // A classId of 0 selects priceRow and 1 selects renderLabeledTexts. Any other value,
      // negative ones included, falls to handleKeyEvent. Every branch passes
      // ComposerKt.normalizeChanged(1) as its flags rather than a value built from changedArg.
      switch (classId) {
         case 0: {
            int changed = ComposerKt.normalizeChanged(1);
            CheckoutComposables.priceRow(this.$modifier, this.$label, this.$price, composer, changed);
            break;
         }
         case 1: {
            int changed = ComposerKt.normalizeChanged(1);
            OrderDetailsKt.renderLabeledTexts(this.$modifier, this.$label, this.$price, composer, changed);
            break;
         }
         default: {
            int changed = ComposerKt.normalizeChanged(1);
            KeyEventUtils.handleKeyEvent(this.$modifier, this.$label, this.$price, composer, changed);
            break;
         }
      }

      return Unit.INSTANCE;
   }
}
