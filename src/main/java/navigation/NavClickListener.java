/*
 * Click listener for ProductUpSaleBottomSheet whose index picks which sheet callback runs: 0 runs
 * onClose, 1 runs onUpgrade, any other value runs onKeepProduct. Every branch dismisses the sheet
 * after its callback returns.
 */
package navigation;

import android.view.View;

public final class NavClickListener implements View.OnClickListener {
   public final int index;
   public final ProductUpSaleBottomSheet owner;

   public NavClickListener(ProductUpSaleBottomSheet owner, int index) {
      this.index = index;
      this.owner = owner;
   }

   public final void onClick(View view) {
      switch (this.index) {
         case 0:
            this.owner.onClose.invoke();
            this.owner.dismiss();
            return;
         case 1:
            this.owner.onUpgrade.invoke();
            this.owner.dismiss();
            return;
         default:
            this.owner.onKeepProduct.invoke();
            this.owner.dismiss();
      }
   }
}
