/*
 * Captures the arguments for one of two checkout composables so they can be rendered later with a
 * Composer: a payment recap built from a CheckoutInputDomainModel, or a coupon input field. The
 * constructor used decides classId. The Object-typed fields hold different types for each classId,
 * so invoke casts them back according to that same choice.
 */
package app.checkout2;

import app.callbacks.ActionCallback;
import app.callbacks.ComposableFunction2;
import app.checkout.recap.CheckoutScreensKt;
import app.checkout.recap.CouponState;
import app.common.Unit;
import app.input.InputState;
import checkout2.CheckoutInputDomainModel;
import compose.modifier.ComposeModifier;
import compose.runtime.Composer;
import compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function1;
import org.json.JSONArray;

public final class ScreenLambda2 implements ComposableFunction2 {
   // Selects which composable this instance renders.
   public final int classId;
   public final ComposeModifier $modifier;
   /**
    * Holds a CheckoutInputDomainModel for classId 0 and a String for classId 1. $error, $callback
    * and $onAddressSearch likewise change type with classId.
    */
   public final Object $order;
   public final Object $error;
   public final Function1 $onValueChange;
   public final Object $callback;
   public final Object $onAddressSearch;
   public final boolean $canApplyCoupon;
   /**
    * Changed flags supplied by the creator. Both branches of invoke OR in 1 before normalizing
    * them.
    */
   public final int $changed;

   /**
    * Builds the coupon-field variant (classId 1). It stores the InputState in $error and the
    * CouponState in $callback, and invoke's default branch reads them back from those fields.
    */
   public ScreenLambda2(ComposeModifier modifier, String order, InputState inputState, Function1 onValueChange, CouponState couponState, Function1 onAddressSearch, boolean canApplyCoupon, int changed) {
      this.classId = 1;
      this.$modifier = modifier;
      this.$order = order;
      this.$error = inputState;
      this.$onValueChange = onValueChange;
      this.$callback = couponState;
      this.$onAddressSearch = onAddressSearch;
      this.$canApplyCoupon = canApplyCoupon;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // classId 0 renders paymentRecap, and any other value renders CouponInputField. Each branch
      // casts the shared fields back to the types its own constructor stored.
      switch (this.classId) {
         case 0: {
            CheckoutInputDomainModel order = (CheckoutInputDomainModel)this.$order;
            JSONArray error = (JSONArray)this.$error;
            ActionCallback callback = (ActionCallback)this.$callback;
            ActionCallback onAddressSearch = (ActionCallback)this.$onAddressSearch;
            Composer composer = (Composer)composerArg;
            int changed = ComposerKt.normalizeChanged(this.$changed | 1);
            CheckoutComposables.paymentRecap(this.$modifier, order, error, this.$canApplyCoupon, callback, onAddressSearch, this.$onValueChange, composer, changed);
            break;
         }
         default: {
            String order = (String)this.$order;
            InputState inputState = (InputState)this.$error;
            CouponState couponState = (CouponState)this.$callback;
            Function1 onAddressSearch = (Function1)this.$onAddressSearch;
            Composer composer = (Composer)composerArg;
            int changed = ComposerKt.normalizeChanged(this.$changed | 1);
            CheckoutScreensKt.CouponInputField(this.$modifier, order, inputState, this.$onValueChange, couponState, onAddressSearch, this.$canApplyCoupon, composer, changed);
            break;
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Builds the payment-recap variant (classId 0), keeping the arguments in the same order
    * paymentRecap receives them.
    */
   public ScreenLambda2(ComposeModifier modifier, CheckoutInputDomainModel order, JSONArray error, boolean canApplyCoupon, ActionCallback callback, ActionCallback onAddressSearch, Function1 onValueChange, int changed) {
      this.classId = 0;
      this.$modifier = modifier;
      this.$order = order;
      this.$error = error;
      this.$canApplyCoupon = canApplyCoupon;
      this.$callback = callback;
      this.$onAddressSearch = onAddressSearch;
      this.$onValueChange = onValueChange;
      this.$changed = changed;
   }
}
