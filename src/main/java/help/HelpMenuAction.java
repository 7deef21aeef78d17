/*
 * Action callback bound to one ItemList and a case number fixed when it is constructed. Each
 * invoke performs that case's back-stack change, either directly on the ItemList or through
 * RouteController, and returns Unit, so a given instance always takes the same branch.
 */
package help;

import actions.ActionCallback;

import app.checkout5.ConfirmOrder;
import app.checkout5.CustomerInformation;
import app.checkout5.PaymentMethodScreen;
import app.checkout5.PaymentRecap;
import app.checkout5.ThankYou;
import app.checkout5.UploadAndOrder;

import kotlin.Unit;

import routing.ItemList;
import routing.RouteController;

/**
 * Maps a fixed caseIndex to one navigation step on owner. Any index outside 0 to 7 goes to
 * PaymentMethodScreen.
 */
public final class HelpMenuAction implements ActionCallback {
   public final int caseIndex;
   public final ItemList owner;

   public HelpMenuAction(ItemList owner, int caseIndex) {
      this.caseIndex = caseIndex;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      // Cases 0, 5 and 6 all pop one entry; case 1 pops before pushing CustomerInformation, so
      // that screen takes the place of the current top instead of stacking on it.
      switch(this.caseIndex) {
         case 0:
            this.owner.popBack();
            break;
         case 1:
            this.owner.popBack();
            RouteController.navigate(this.owner, CustomerInformation.INSTANCE);
            break;
         case 2:
            RouteController.navigate(this.owner, ThankYou.INSTANCE);
            break;
         case 3:
            PaymentMethodScreen paymentMethod = PaymentMethodScreen.INSTANCE;
            ItemList controller = this.owner;
            // Fall back to the recap screen when the payment method screen is not on the back stack
            if (!RouteController.popBackTo(controller, paymentMethod)) {
               // The result of this second popBackTo is not checked.
               RouteController.popBackTo(controller, PaymentRecap.INSTANCE);
            }
            break;
         case 4:
            RouteController.navigate(this.owner, UploadAndOrder.INSTANCE);
            break;
         case 5:
            this.owner.popBack();
            break;
         case 6:
            this.owner.popBack();
            break;
         case 7:
            RouteController.navigate(this.owner, ConfirmOrder.INSTANCE);
            break;
         // Any caseIndex not listed, including negative values and values above 7, lands here.
         default:
            RouteController.navigate(this.owner, PaymentMethodScreen.INSTANCE);
      }
      // Unit is returned because invoke in ActionCallback returns Object.
      Unit result = Unit.INSTANCE;
      return result;
   }
}
