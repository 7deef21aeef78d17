/*
 * Click listener that calls one stored Function0 on each click. The kind given at construction
 * picks a switch branch. Every branch ends by invoking the same action and returning, so the
 * action runs once per click whatever the kind.
 */
package app.ui.actions;

import android.view.View;

import com.quarera.pelredor.ui.cart.dynamicheader.DiscountPriceHeader;
import com.quarera.pelredor.ui.catalog.soldeto.designer.ValidateView;
import com.quarera.uikit.statelayout.StateLayout;
import com.quarera.uikit.stepper.Stepper;

import kotlin.jvm.functions.Function0;

public final class OnClickAction implements View.OnClickListener {
    public final int kind;
    public final Function0 action;

    public OnClickAction(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Function0 action = this.action;
        // Most branches read a static field of the owning view class before running the action.
        switch (kind) {
            case 0: {
                // Kind 0 runs the action without reading any class field.
                action.invoke();
                return;
            }
            case 1: {
                // Kinds 1 and 2 both read DiscountPriceHeader.DEFAULT_ZERO before the action.
                int staticValue = DiscountPriceHeader.DEFAULT_ZERO;
                action.invoke();
                return;
            }
            case 2: {
                int staticValue = DiscountPriceHeader.DEFAULT_ZERO;
                action.invoke();
                return;
            }
            case 3: {
                // Kind 3 is the only branch reading StateLayout.DEFAULT_FLAG.
                int staticValue = StateLayout.DEFAULT_FLAG;
                action.invoke();
                return;
            }
            case 4: {
                // Kinds 4, 5 and 6 share the same Stepper.DEFAULT_STEP read.
                int staticValue = Stepper.DEFAULT_STEP;
                action.invoke();
                return;
            }
            case 5: {
                int staticValue = Stepper.DEFAULT_STEP;
                action.invoke();
                return;
            }
            case 6: {
                int staticValue = Stepper.DEFAULT_STEP;
                action.invoke();
                return;
            }
            case 7: {
                int staticValue = ValidateView.DEFAULT_VALUE;
                action.invoke();
                return;
            }
            default: {
                // Kind 7 and this default both read ValidateView.DEFAULT_VALUE. The default also
                // catches negative kinds and any kind above 7, so those still run the action.
                int staticValue = ValidateView.DEFAULT_VALUE;
                action.invoke();
                return;
            }
        }
    }
}
